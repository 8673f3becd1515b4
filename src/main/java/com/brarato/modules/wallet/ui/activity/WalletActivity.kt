/*
 * Shows the wallet's income figures and a six-point income line chart. onCreate sets up the
 * chart's look, axes and legend first, then asks the presenter for data. showWalletInfo fills the
 * two income texts and passes the point list to showLineChart. showLineChart turns list positions
 * into x values and styles the single data set through initLineDataSet before giving it to the
 * chart. The x-axis formatter set in initChart then labels those positions as months.
 */
package com.brarato.modules.wallet.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.brarato.R
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.ext.format
import com.brarato.modules.wallet.service.enity.response.WalletInfoZip
import com.brarato.modules.wallet.service.presenter.WalletPresenter
import com.brarato.modules.wallet.service.presenter.view.WalletView
import kotlinx.android.synthetic.main.activity_wallet.*
import java.util.Date

class WalletActivity : BaseMvpActivity<WalletView, WalletPresenter>(), WalletView {

    override fun createPresenter() = WalletPresenter(this, this)

    override fun buildView(): Int = R.layout.activity_wallet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置actionbar，参数1为actionbar的标题
        setToolbar(getString(R.string.title_wallet_income))

        initChart()
        // Runs after initChart so the axes and the month formatter are in place before any data
        // can reach the chart.
        getWalletProceeds()
    }

    private fun initChart() {
        // Two-digit month of today, with a leading zero dropped, so "05" becomes "5". The x-axis
        // formatter captures this value once, so the labels stay tied to the month the screen was
        // opened in.
        var currentMonth = Date().format("MM")
        if (currentMonth.startsWith("0")) {
            currentMonth = currentMonth.substring(1)
        }
        //图表
        mLineChart.apply {
            //设置不在背景中绘制网格线
            setDrawGridBackground(false)
            //绘制图形四周边框
            setDrawBorders(false)
            //禁止手势拖动
            setDragEnabled(false)
            //禁用触摸
            setTouchEnabled(false)
            //设置动画
            animateXY(1500, 2500)
            //设置的value值与x,y轴的实际距离 左 上 右 下
            setExtraOffsets(15f, 15f, 15f, 15f)
            //禁用Description
            val description = Description()
            // A disabled Description replaces the default one, so no description text is drawn on
            // the chart.
            description.isEnabled = false
            this.description = description
            //设置背景
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            //无数据时的显示文本
            setNoDataText("暂无数据")

        }
        //底部标签
        mLineChart.xAxis.apply {
            //设置是否绘制网格线
            setDrawGridLines(false)

            //设置标签个数 按照展示出现几个点来计算
            setLabelCount(6, false)
            //设置在底部可见
            position = XAxis.XAxisPosition.BOTTOM
            //设置最小值
            axisMinimum = 0f
            //设置轴标签的间隔
            granularity = 1f
            //设置绘制轴线的线条颜色
            axisLineColor = ContextCompat.getColor(context, R.color.white)

            //设置轴标签的颜色
            textColor = ContextCompat.getColor(context, R.color.lineCharText)
            //设置轴标签的大小
            textSize = 12f
            //自定义轴标签的显示格式
            valueFormatter = IAxisValueFormatter { value, _ ->
                val month = currentMonth.toInt() - 6 + 1 + value.toInt() //转换出来的月份，不大于0时需加12
                // Maps an x index to a month so that index 5 is the current month and index 0 is
                // five months earlier. For example, with currentMonth 3, index 5 gives 3-6+1+5 =
                // 3, shown as "3月". Index 0 gives -2, which is not above 0, so 12 is added and it
                // shows "10月". Index 2 gives 0, which becomes "12月". These labels only line up if
                // the list holds six points ending in the current month.
                if (month > 0) {
                    "${currentMonth.toInt() - 6 + 1 + value.toInt()}月"
                } else {
                    "${currentMonth.toInt() - 6 + 1 + value.toInt() + 12}月"
                }
            }
        }
        //左侧标签
        mLineChart.axisLeft.apply {
            //设置是否绘制网格线
            setDrawGridLines(true)

            //设置标签个数 按照展示出现几个点来计算
            setLabelCount(3, false)
            //设置最小值
            axisMinimum = 0f
            //设置绘制网格线的颜色
            gridColor = ContextCompat.getColor(context, R.color.lineGrid)
            //设置轴线的颜色
            axisLineColor = ContextCompat.getColor(context, R.color.white)

            //设置轴标签的颜色
            textColor = ContextCompat.getColor(context, R.color.lineCharText)
            //设置轴标签的大小
            textSize = 12f

            gridLineWidth = 0.5f

        }
        //右侧标签
        mLineChart.axisRight.apply {
            //设置是否绘制网格线
            setDrawGridLines(false)

            // The right axis is not drawn, so the left axis alone carries the value labels.
            isEnabled = false //取消显示右侧标签
            axisMinimum = 0f //设置显示最小值
        }

        mLineChart.legend.apply {
            //设置linechar颜色占比文字图例的显示
            form = Legend.LegendForm.LINE
            //设置文字大小
            textSize = 12f
            //横向放在图标底部
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            //水平居左
            horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            orientation = Legend.LegendOrientation.HORIZONTAL
            //设置线条的名称是否在图标内
            setDrawInside(false)
            // The legend is switched off, so the line name "曲线图" passed from showWalletInfo never
            // appears.
            isEnabled = false
        }
    }

    /**
     * 获取钱包收益
     */
    private fun getWalletProceeds() {
        mPresenter.getInfo()
    }

    /**
     * Shows ocurr_income and total_income as plain numbers, then plots it.list as one line in the
     * alert color.
     */
    override fun showWalletInfo(it: WalletInfoZip) {
        //收益信息
        val walletProceedsInfo = it.walletProceedsInfo
        mOcurrIncome.text = walletProceedsInfo.ocurr_income.toString()
        mTotalIncome.text = walletProceedsInfo.total_income.toString()
        showLineChart(it.list, "曲线图", ContextCompat.getColor(context, R.color.alert))
    }


    /**
     * 显示LineChart
     */
    private fun showLineChart(dataList: List<Float>, name: String, color: Int) {
        // Each value's list position becomes its x value (0, 1, 2…), which is what the month
        // formatter in initChart expects. An empty list yields a data set with no entries.
        val entries = arrayListOf<Entry>()
        for ((index, value) in dataList.withIndex()) {
            entries.add(Entry(index.toFloat(), value))
        }
        // 每一个LineDataSet代表一条线
        val lineDataSet = LineDataSet(entries, name)
        // Passing null as mode makes initLineDataSet fall back to a cubic Bézier curve.
        initLineDataSet(lineDataSet, color, null)
        val lineData = LineData(lineDataSet)
        // Replaces any earlier data, so each call shows only the latest list.
        mLineChart.data = lineData
    }

    /**
     * 初始化折线（一条线）
     */
    private fun initLineDataSet(lineDataSet: LineDataSet, color: Int, mode: LineDataSet.Mode?) {
        lineDataSet.color = color
        lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.lineCircle))
        // With circleRadius 7 and circleHoleRadius 4, each point is drawn as a ring 3 units wide
        // in lineCircle, around a center in alert.
        lineDataSet.setCircleColorHole(ContextCompat.getColor(context, R.color.alert))
        //线宽
        lineDataSet.lineWidth = 1f
        //圆形大小
        lineDataSet.circleRadius = 7f
        //空心圆小
        lineDataSet.circleHoleRadius = 4f
        //空心圆绘制
        lineDataSet.setDrawCircleHole(true)
        //文字大小
        lineDataSet.valueTextSize = 12f
        lineDataSet.setValueTextColors(listOf(ContextCompat.getColor(context, R.color.alert))) //设置数据值字体颜色

        // 填充折线以下区域，默认false
        lineDataSet.setDrawFilled(true)
        // The area between the line and the x axis is filled with fillColor.
        lineDataSet.fillColor = ContextCompat.getColor(context, R.color.fillColor)
        //设置形状大小
        lineDataSet.formLineWidth = 1f
        lineDataSet.formSize = 15f
        // A null mode falls back to CUBIC_BEZIER; any given mode is used as is.
        lineDataSet.mode = mode ?: LineDataSet.Mode.CUBIC_BEZIER
    }
}

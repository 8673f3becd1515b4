/*
 * Builds a list row that holds an optional left icon, two lines of text on the left, two on the
 * right, a message count text, an optional right arrow and an optional bottom divider. init
 * configures all of these from XML attributes. Code can instead call createCustomIconListItem,
 * which passes no attributes, so the left icon, right arrow and divider start hidden before its
 * texts and divider flag are applied. withMargin and withRightArrow return the row itself, so they
 * can be chained after creation. withLinearMargin20 supplies matching layout params for a
 * LinearLayout parent.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.setVisible

class CustomListIconItem(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    val leftIcon: ImageView
    val txtTitle: TextView
    val txtSubTitle: TextView
    private val txtMsgCount: TextView
    val rightArrow: ImageView
    val txtTitleRight: TextView
    val txtSubTitleRight: TextView
    private val vStrokeLine: View

    fun isShowBottomBorder(isShowBottomBorder: Boolean) {
        vStrokeLine.setVisible(isShowBottomBorder)
    }

    fun withMargin():CustomListIconItem{
        // LayoutParams here resolves to RelativeLayout.LayoutParams, inherited from the
        // superclass, so it suits a RelativeLayout parent. It gives the row a fixed 80dp height
        // with 20dp side margins.
        val layoutParams= LayoutParams(LayoutParams.MATCH_PARENT, getDp(80))
        layoutParams.setMargins(getDp(20), 0, getDp(20), 0)
        this.layoutParams=layoutParams
        return this
    }
    fun withRightArrow(): CustomListIconItem {
        rightArrow.setVisible(true)
        return this
    }


    companion object {

        /**
         * Same 80dp height and 20dp side margins as withMargin, but as LinearLayout params for
         * rows added to a LinearLayout.
         */
        fun withLinearMargin20(): LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getDp(80)
            ).apply {
                setMargins(getDp(20), 0, getDp(20), 0)
            }

        fun createCustomIconListItem(
            context: Context, title: String, subTitle: String, titleRight: String,
            subTitleRight: String, isShowBottomBorder: Boolean
        ): CustomListIconItem {
            // With null attrs, every styled attribute read in init yields its default.
            val customListIconItem = CustomListIconItem(context, null)
            customListIconItem.txtTitle.text = title
            customListIconItem.txtSubTitle.text = subTitle
            customListIconItem.txtTitleRight.text = titleRight
            customListIconItem.txtSubTitleRight.text = subTitleRight
            customListIconItem.isShowBottomBorder(isShowBottomBorder)
            return customListIconItem
        }
    }

    init {
        val root =
            LayoutInflater.from(context).inflate(R.layout.custom_list_icon_item, this, true)
        leftIcon = root.findViewById(R.id.img_left_icon)
        txtTitle = root.findViewById(R.id.txt_title)
        txtSubTitle = root.findViewById(R.id.txt_sub_title)
        txtMsgCount = root.findViewById(R.id.tx_msg_count)
        rightArrow = root.findViewById(R.id.img_right_icon)
        txtTitleRight = root.findViewById(R.id.txt_title_right)
        txtSubTitleRight = root.findViewById(R.id.txt_sub_title_right)
        vStrokeLine = root.findViewById(R.id.v_stroke_line)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomListIconItem)

        //背景颜色
        setBackgroundResource(R.color.white)

        //左侧图标
        val imgResId = array.getResourceId(R.styleable.CustomListIconItem_img_left_icon, R.drawable.ic_right)
        val isShowLeftIcon =
            array.getBoolean(R.styleable.CustomListIconItem_is_show_left_icon, false)
        leftIcon.setVisible(isShowLeftIcon)
        // The resource default is R.drawable.ic_right, so without the attribute the left icon
        // shows that drawable whenever is_show_left_icon is true.
        if (imgResId != -1 && isShowLeftIcon) {
            leftIcon.setImageDrawable(ContextCompat.getDrawable(context, imgResId))
        }

        //文本
        val strTitle = array.getString(R.styleable.CustomListIconItem_iwb_description)
        txtTitle.text = strTitle
        val strSubTitle = array.getString(R.styleable.CustomListIconItem_iwb_data)
        txtSubTitle.text = strSubTitle
        val strRightTop = array.getString(R.styleable.CustomListIconItem_text_right_top)
        txtTitleRight.text = strRightTop
        val strRightBottom = array.getString(R.styleable.CustomListIconItem_text_right_bottom)
        txtSubTitleRight.text = strRightBottom

        //消息数量
        val showMsgCount =
            array.getBoolean(R.styleable.CustomListIconItem_is_show_msg_count, false)
        // The count text is set only when this flag is on. The count view's visibility is left as
        // the layout defines it.
        if (showMsgCount) {
            val strMsgCount = array.getString(R.styleable.CustomListIconItem_text_msg_count)
            txtMsgCount.text = strMsgCount
        }

        //是否显示右侧的icon

        rightArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_right))
        val isShowRightIcon =
            array.getBoolean(R.styleable.CustomListIconItem_is_show_right_icon, false)
        rightArrow.setVisible(isShowRightIcon)


        //是否显示底部的边框
        isShowBottomBorder(array.getBoolean(R.styleable.CustomListIconItem_is_show_bottom_border, false))
        array.recycle()
    }
}

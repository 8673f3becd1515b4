/*
 * Shows a paged list of notices of one NoticeTypeEnum taken from the launching intent, with a row
 * of day-range filter chips and a tap action chosen by the type. The type is read before the base
 * list activity starts. It then sets the title, is sent as actionType with every list request, and
 * decides what a tapped row opens. Chip taps write rentStart and rentEnd into requestMap and
 * reload the list. For BILL_COLLECT with the NOTICES_S permission, a title bar action switches to
 * a selection mode: isCheckShow shows checkboxes, positionList carries checked row indexes across
 * reloads, and the checked notice ids are sent in one message request.
 */
package com.brarato.modules.billcenter.ui.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.freeler.iosdialog.IOSDialog
import com.lelive.iosactionsheet.IOSActionSheet
import com.umeng.analytics.MobclickAgent
import com.brarato.R
import com.brarato.app.enumpackage.NoticeTypeEnum
import com.brarato.app.ext.excute
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.service.api.NoticeService
import com.brarato.modules.billcenter.ui.adapter.NoticeAdapter
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.modules.contract_tenant.activity.TenantContractActivity
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.meter.ui.adapter.SlideAdapter
import com.brarato.modules.meter.ui.adapter.SlideTypeBean
import com.brarato.modules.reserve.activity.ReserveDetailActivity
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.api.ContentService
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.NoticeResponse
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.base.BaseSelectListActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import kotlinx.coroutines.runBlocking

import org.jetbrains.anko.startActivity

/**
 * 待办事宜详情
 */
class BillNoticeActivity : BaseSelectListActivity<CommonResponse<NoticeResponse>, NoticeResponse>() {

    /**
     * Selection mode flag; refreshCheckBox copies it onto every row so the adapter shows or hides
     * the checkboxes.
     */
    private var isCheckShow = false
    /**
     * 24*60*60*1000 = 86,400,000 is computed as Int, which fits, then widened; the chip ranges
     * multiply it by up to 20 as Long.
     */
    private val ONEDAY_BY_MILLISECONDS = (24 * 60 * 60 * 1000).toLong()
    private lateinit var adapter: NoticeAdapter
    private var mNoticeType: NoticeTypeEnum? = null
    private lateinit var slideAdapter: SlideAdapter
    private lateinit var slideList: MutableList<SlideTypeBean>
    /**
     * Row indexes that refreshCheckBox marks as checked; any row not listed is unchecked, so
     * clearing it and refreshing unchecks everything.
     */
    private val positionList = ArrayList<Int>()

    /**
     * Kept so a second ignore dialog is not stacked on a showing one and so onDestroy can dismiss
     * it.
     */
    private var moveInDialog: IOSDialog? = null

    companion object {
        private const val KEY_SP_ACTION_TYPE = "actionType"
        /**
         * 跳转
         */
        fun actionStart(context: Context, type: NoticeTypeEnum) {
            // The enum goes in as a Serializable extra under KEY_SP_ACTION_TYPE; initBundle reads
            // it back with the same key.
            context.startActivity<BillNoticeActivity>(KEY_SP_ACTION_TYPE to type)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so mNoticeType is already set if the base class's setup calls
        // initTitleBar, getContentAdapter or getContentObservable, which all read it.
        initBundle()
        super.onCreate(savedInstanceState)
    }

    /**
     * 获取传递过来的参数
     */
    private fun initBundle() {
        // A missing or wrong-typed extra leaves mNoticeType null: no title, no batch action,
        // adapter type 0 and no list request.
        mNoticeType = intent.getSerializableExtra(KEY_SP_ACTION_TYPE) as? NoticeTypeEnum
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // With a null type the title bar keeps whatever title the base class set.
        mNoticeType?.let { titleBar.setTitle(it.typeName) }
        titleBar.setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onBackPressed()
                    }
                }
            )
        //只有账单中心>待催收选中时才显示批量部分
        if (mNoticeType == NoticeTypeEnum.BILL_COLLECT && UserManager.getInstance().hasPermission("NOTICES_S")) {
            titleBar.let {
                titleBar.setActionTextColor(ContextCompat.getColor(titleBar.context, R.color.white))
                titleBar.setLeftTextColor(ContextCompat.getColor(titleBar.context, R.color.white))
                titleBar.addAction(object : TitleBar.TextAction("批量催租") {
                    override fun performAction(view: View) {
                        val textView = view as TextView
                        // The button's own text is the mode state: the initial label means normal
                        // mode, so the tap enters selection; any other label means selection is
                        // active.
                        if ("批量催租" == textView.text) {
                            setDeal(view)
                        } else {
                            // Confirming with nothing checked just leaves selection mode instead
                            // of sending an empty request.
                            if (dataList.none { it.isCheck }) {
                                setNormal(view)
                            } else {
                                showMsgTypeDialog(view)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * 点击 确定催租 按钮 后弹出dialog,点击不同的选项发送不同的短信
     */
    private fun showMsgTypeDialog(view: TextView) {
        IOSActionSheet.Builder(this)
                .styleId(R.style.IOSActionSheetStyleCustom)
                .otherButtonTitles(object : ArrayList<IOSActionSheet.ItemModel>() {
                    init {
                        add(IOSActionSheet.ItemModel("仅发送催租信息"))
                        add(IOSActionSheet.ItemModel("发送收租链接", 1))
                    }
                }
                )
                .titleStr("请选择催租类型")
                .itemClickListener(object : IOSActionSheet.IActionSheetListener {
                    override fun onActionSheetItemClick(actionSheet: IOSActionSheet, pos: Int, item: IOSActionSheet.ItemModel) {
                        // Ids are collected when an item is tapped, so rows checked after the
                        // sheet opened are included.
                        val noticeIds = dataList.filter { it.isCheck }.map { it.id }
                        val map: HashMap<String, Any> =
                            hashMapOf("noticeIds" to noticeIds, "actionType" to 2, "useModel" to pos)
                        // The service call is wrapped in runBlocking so fromCallable can emit its
                        // result as the Observable's single item; setNormal runs only in the
                        // success consumer, so a failed send keeps the selection.
                        Observable.fromCallable<Any> { runBlocking { Net.jsonRetrofit.create(BillService::class.java).sendMessageForRecent(map) } }
                            .excute(this@BillNoticeActivity,
                                CommonSubscribe.newInstanceWithOutProgress<Any>(
                                    Consumer { ToastUtils.showShort(this@BillNoticeActivity, "催租信息已发送"); setNormal(view) }))
                    }
                }).show()
    }

    /**
     * 将标题栏的 批量催租 按钮 更改为 确定催租 按钮显示
     */
    private fun setDeal(view: TextView) {
        view.text = "确定催租"
        // While selecting, the left button becomes a text cancel with a blank icon, and back
        // navigation from it is replaced by leaving selection mode.
        titleBar.setLeftImageResource(R.drawable.icon_null).setLeftText("取消").setLeftClickListener {
            setNormal(view)
        }
        isCheckShow = true
        // positionList is not cleared here, so rows whose index is still listed from earlier show
        // as checked.
        refreshCheckBox()
    }

    /**
     * 正常的显示
     */
    private fun setNormal(view: TextView) {
        view.text = "批量催租"
        // Restores the back icon and behaviour that setDeal replaced.
        titleBar.setLeftImageResource(R.drawable.back_icon)
            .setLeftText("")
            .setLeftClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onBackPressed()
                    }
                }
            )
        isCheckShow = false
        // Clearing before refreshCheckBox unchecks every row and hides the boxes in one adapter
        // refresh.
        positionList.clear()
        refreshCheckBox()
    }

    override fun showContentDataRefresh(t: CommonResponse<NoticeResponse>?, pageNum: Int) {
        // Checks are kept by notice id. Record them before the base class changes dataList,
        // then map them back to the new row indices for refreshCheckBox.
        val checkedIds = dataList.filter { it.isCheck }.map { it.id }
        // The base class replaces dataList here; the code after it rebuilds positionList from the
        // saved ids, so a notice stays checked even if it moved to another row.
        super.showContentDataRefresh(t, pageNum)
        positionList.clear()
        for (i in dataList.indices) {
            val dataBean = dataList[i]
            if (checkedIds.contains(dataBean.id)) {
                positionList.add(i)
            }
        }
        refreshCheckBox()
    }

    override fun showContentDataMore(t: CommonResponse<NoticeResponse>?, pageNum: Int) {
        // Checks are recorded by index before the base class adds the new page, then reapplied by
        // the same indexes, so they hold as long as existing rows keep their positions.
        positionList.clear()
        for (i in dataList.indices) {
            val dataBean = dataList[i]
            if (dataBean.isCheck) {
                positionList.add(i)
            }
        }
        super.showContentDataMore(t, pageNum)
        refreshCheckBox()
    }

    /**
     * 刷新是否有复选框 记住已勾选的位置
     */
    private fun refreshCheckBox() {
        for (i in dataList.indices) {
            val dataBean = dataList[i]
            // Every row gets the current mode, including rows just loaded, so new pages show
            // checkboxes while selecting.
            dataBean.setCheckShow(isCheckShow)
            dataBean.isCheck = positionList.contains(i)
        }
        // A full refresh is used because both visibility and checked state may change on every
        // row.
        adapter.notifyDataSetChanged()
    }

    /**
     * 开启网络请求
     */
    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<NoticeResponse>>? {
        // No type means no request; the base class receives null instead of an Observable.
        mNoticeType ?: return null
        // Written into the shared request map, so every page request, including after chip
        // changes, carries the type.
        map["actionType"] = mNoticeType!!.typeId
        return Net.rxRetrofit.create(ContentService::class.java).getNoticeContentData(map)
    }

    /**
     * 获取列表数据
     */
    override fun getObservableResponseList(noticeResponse: CommonResponse<NoticeResponse>): List<NoticeResponse> {
        // A null data field and an empty list both give a new empty list.
        return if (noticeResponse.data?.isNotEmpty() == true) noticeResponse.data!! else ArrayList()
    }

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        // The adapter shares dataList with this activity, so the in-place isCheck changes show
        // after the notify calls; type 0 is passed when no type was given.
        adapter = NoticeAdapter(R.layout.item_notice_layout, dataList, mNoticeType?.typeId ?: 0)
        return adapter
    }

    override fun getSlideAdapter(): BaseQuickAdapter<*, *> {
        // Chip positions are matched by index in onSlideItemClickListener's when block, so
        // reordering this list changes which date range each chip sends; the first chip starts
        // selected.
        slideList = mutableListOf(
            SlideTypeBean(0, "全部", true),
            SlideTypeBean(1, "逾期", false),
            SlideTypeBean(2, "今天", false),
            SlideTypeBean(3, "1-3天", false),
            SlideTypeBean(4, "4-10天", false),
            SlideTypeBean(5, "11-20天", false)
        )
        slideAdapter = SlideAdapter(slideList)
        return slideAdapter
    }

    override fun onSlideItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mNoticeType?.typeId?.run {
            // The event name joins the type id and chip index, e.g. type 2 and chip 3 give
            // dayfilter_2_3.
            MobclickAgent.onEvent(context, "dayfilter_${this}_$position")
        }
        // With today as day D, 0 drops both bounds, 1 sends only rentEnd = D-1, 2 sends D to D, 3
        // sends D+1 to D+3, 4 sends D+4 to D+10 and 5 sends D+11 to D+20, all as yyyy-MM-dd.
        when (position) {
            0 -> {
                requestMap.remove("rentStart")
                requestMap.remove("rentEnd")
            }
            1 -> {
                requestMap.remove("rentStart")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() - ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
            }
            2 -> {
                requestMap["rentStart"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "yyyy-MM-dd")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "yyyy-MM-dd")
            }
            3 -> {
                requestMap["rentStart"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + ONEDAY_BY_MILLISECONDS * 3, "yyyy-MM-dd")
            }
            4 -> {
                requestMap["rentStart"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + ONEDAY_BY_MILLISECONDS * 4, "yyyy-MM-dd")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + ONEDAY_BY_MILLISECONDS * 10, "yyyy-MM-dd")
            }
            5 -> {
                requestMap["rentStart"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + ONEDAY_BY_MILLISECONDS * 11, "yyyy-MM-dd")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + ONEDAY_BY_MILLISECONDS * 20, "yyyy-MM-dd")
            }
        }
        // Checks are dropped before reloading because the filtered list has different rows at the
        // old indexes.
        positionList.clear()
        refreshCheckBox()
        onRefresh()
        //更新
        notifySlideList(position)
    }

    /**
     * 更新SlideList
     */
    private fun notifySlideList(position: Int) {
        val size = slideList.size
        for (i in 0 until size) {
            // Exactly the clicked chip is marked chosen; an out-of-range position would leave none
            // marked.
            slideList[i].isChoice = position == i
        }
        slideAdapter.notifyDataSetChanged()
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (isCheckShow) {
            // The checkbox view is toggled and then read back, so dataList follows what the user
            // sees rather than being flipped on its own.
            val checkBox = adapter.getViewByPosition(position, R.id.checkbox) as CheckBox
            checkBox.toggle()
            //修改数据中的状态值
            dataList[position].isCheck = (adapter.getViewByPosition(position, R.id.checkbox) as CheckBox).isChecked
            // positionList is not updated here; the refresh and load-more overrides rebuild it
            // from isCheck before their next refreshCheckBox.
            adapter.notifyItemChanged(position)
        } else {
            // Outside selection mode the tap depends on the type id: 3 opens the contract action
            // sheet, 1 the ignore dialog, 5 the reserve detail, 2 and 4 the bill information; any
            // other id or a null type does nothing.
            when (mNoticeType?.typeId) {
                3 -> {
                    showSoonMoveOutOptionDialog(dataList[position].contractId, dataList[position].billType)
                }
                1 -> {
                    showDialogMoveIn(dataList[position].id)
                }
                5 -> {
                    startActivity<ReserveDetailActivity>("id" to dataList[position].id)
                }
                2, 4 -> {
                    BillInformationActivity.actionStart(this, dataList[position].paymentId)
                }
            }
        }
    }

    /**
     * 即将搬离合同点击可以进行操作
     */
    private fun showSoonMoveOutOptionDialog(contractId: Int, billType: Int) {
        IOSActionSheet.Builder(this)
            .styleId(R.style.IOSActionSheetStyleCustom)
            .otherButtonTitles(object : ArrayList<IOSActionSheet.ItemModel>() {
                init {
                    // The first item is added only with checkout permission, so which action index
                    // 0 means depends on it.
                    if (ContractPermission.hasCheckOutContactPermission(billType)) {
                        add(IOSActionSheet.ItemModel("退租", 1))
                    }
                    add(IOSActionSheet.ItemModel("续租"))
                }
            }
            )
            .titleStr("请选择操作类型")
            .itemClickListener(object : IOSActionSheet.IActionSheetListener {
                override fun onActionSheetItemClick(actionSheet: IOSActionSheet, pos: Int, item: IOSActionSheet.ItemModel) {
                    // With permission, index 0 is the first item and opens BillRentActivity while
                    // index 1 renews; without it only one item exists, so index 0 renews.
                    when (pos) {
                        0 -> {
                            if (ContractPermission.hasCheckOutContactPermission(billType)) {
                                startActivity<BillRentActivity>("contractId" to contractId)
                            } else {
                                getContractAndPersonInfo(contractId)
                            }
                        }
                        1 -> {
                            getContractAndPersonInfo(contractId)
                        }
                    }
                }
            }).show()
    }

    private fun getContractAndPersonInfo(contractId: Int) {
        // Both requests come from one service; zip emits once both have answered and pairs them,
        // and an error from either ends the stream without the pair.
        val service = Net.rxRetrofit.create(ContractService::class.java)
        //合同详情和责任人
        Observable.zip(
            service.contractInfo(contractId),
            service.contractPerson(contractId),
            BiFunction<ContractInfoResponse, ContractPersonResponse, ContractInfoZipPersonResponse>
            { contractInfoResponse: ContractInfoResponse, contractPersonResponse: ContractPersonResponse ->
                ContractInfoZipPersonResponse(
                    contractInfoResponse, contractPersonResponse
                )
            })
            .excute(
                this,
                CommonSubscribe.newInstanceWithOutProgress<ContractInfoZipPersonResponse>(Consumer {
                    // Opens the contract screen in RENEW mode using the business type, house and
                    // room from the contract info; the person response rides along in the pair but
                    // is not passed.
                    startActivity<TenantContractActivity>("action" to ContractAction.RENEW, "bizType" to it.contractInfoResponse.bizType, "houseId" to it.contractInfoResponse.houseId,
                        "roomId" to it.contractInfoResponse.roomId, "contractId" to contractId)
                })
            )
    }

    /**
     * 忽略提醒
     */
    private fun showDialogMoveIn(id: Int) {
        // Without NOTICEI_D permission the tap does nothing and no dialog is shown.
        if (UserManager.getInstance().hasPermission("NOTICEI_D")) {
            // Blocks repeat taps from opening a second dialog while one is showing.
            if (moveInDialog?.isShowing == true) return
            moveInDialog = IOSDialog.Builder(context)
                .setTitle("忽略提醒")
                .setSubTitle("是否忽略此提醒?")
                .setNegativeText("保留")
                .setPositiveText("忽略")
                .setPositiveColor(R.color.themeColor)
                .setOnNegativeClickListener(IOSDialog.OnClickNegativeListener { v, dialog -> dialog.dismiss() })
                .setOnPositiveClickListener(object : IOSDialog.OnClickPositiveListener {
                    override fun onClick(v: View, dialog: AlertDialog) {
                        // The request is started before the dialog closes; the list reloads only
                        // when the delete succeeds.
                        deleteNotice(id)
                        dialog.dismiss()
                    }
                })
                .show()
        }
    }

    /**
     * 忽略提醒
     */
    private fun deleteNotice(id: Int) {
        Net.rxRetrofit.create(NoticeService::class.java)
            .deleteNotice(id.toLong())
            .excute(
                this@BillNoticeActivity,
                CommonSubscribe.newInstance<EmptyResponse>(Consumer<EmptyResponse> { onRefresh() })
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed after super.onDestroy so a still-open dialog is not left attached to the
        // finished activity's window.
        moveInDialog?.dismiss()
    }
}

/*
 * Shows a bottom popup of actions for one house or room listing: add a tenant contract, add a
 * booking, change the house state, share, and rows for in-progress contracts. showPop builds and
 * shows the PopupWindow, dims the screen, then calls initPop, which binds the views, wires the
 * click handlers and starts getHistoryContract. That request sets isAllTimeLock and appends one
 * icon row for each active reservation, confirmation or pending-approval record. addContract and
 * addBook read isAllTimeLock, so a tap before the request finishes sees false. Bookings and state
 * edits report success on Bus as HouseActionChangeEvent(position, bizId).
 */
package com.brarato.ui.popupwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.content.Context

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.net.loading
import com.brarato.base.net.Net
import com.brarato.base.utils.Bus
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.popupwindow.BasePop
import com.brarato.ext.hasPermission
import com.brarato.ext.startForResult
import com.brarato.ext.setVisible
import com.brarato.ff.startFlutter
import com.brarato.ff.Page
import com.brarato.modules.contract_tenant.activity.ReserveCreateActivity
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.service.entity.HouseActionChangeEvent
import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.modules.house.service.module.HouseActionModule
import com.brarato.modules.house.share.ShareModel
import com.brarato.modules.reserve.activity.ReserveDetailActivity
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.widget.CustomHouseListIconItem
import com.brarato.ui.widget.CustomListItem

import org.jetbrains.anko.internals.AnkoInternals

/**
 * position is not used for layout; it is only sent back in HouseActionChangeEvent so listeners can
 * find the changed list entry.
 */
@SuppressLint("InflateParams")
class PopHouseOperation(
    private val fragmentActivity: FragmentActivity,
    val detail: HouseItemRep,
    val position: Int
) : BasePop(fragmentActivity, R.layout.pop_house_operation) {

    /**
     * 是否全时锁
     */
    private var isAllTimeLock = false
    /**
     * bizId：bizType 为 2 时取房间id，否则取房源id
     */
    private val bizId  = when (detail.bizType) {
        // Example: bizType 2 with roomId 15 and houseId 7 gives bizId 15; any other bizType gives
        // 7.
        2 -> detail.roomId
        else -> detail.houseId
    }
    /**
     * 请求参数
     */
    val req: MutableMap<String, Int> by lazy {
        // Built once on first use, so getHistoryContract and signContract both read the same map
        // instance.
        mutableMapOf("houseId" to detail.houseId,
            "roomId" to detail.roomId,
            "bizType" to detail.bizType)
    }

    /**
     * These lateinit views are assigned only in initPop; reading them before showPop has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var txtHouseName: TextView
    private lateinit var txtCancel: TextView
    private lateinit var llHisContract: LinearLayout
    private lateinit var itemAddContract: CustomListItem
    private lateinit var itemAddBook: CustomListItem
    private lateinit var itemEditHouseState: CustomListItem
    private lateinit var itemShare: CustomListItem
    private lateinit var mViewDivider: View

    /**
     * 获取房源信息
     */
    val data by lazy {
        val searchHouseResponse = SearchHouseResponse()
        detail.run {
            searchHouseResponse.address1 = address1          //楼盘地址
            searchHouseResponse.addressFull = addressFull   //房间地址
            searchHouseResponse.buildingId = buildingId  ?: 0    //楼盘id
            searchHouseResponse.houseId = houseId   //房源id
            searchHouseResponse.roomId = roomId    //房间id
            searchHouseResponse.bizType = bizType
            // run returns this Bundle, so data holds the Bundle under key "searchHouse", not the
            // response object; a null buildingId is stored as 0.
            bundleOf("searchHouse" to searchHouseResponse)
        }
    }

    override fun showPop(width: Int, height: Int, parent: View, gravity: Int, x: Int, y: Int): PopupWindow {
        // Inflating with a null parent drops the root's XML layout params; size comes only from
        // the width and height arguments.
        val view: View = activity.layoutInflater.inflate(resource, null)
        val popWindow = PopupWindow(view, width, height, true)
        // The screen stays at 0.7 alpha until the dismiss listener below restores it to 1.
        setBackgroundAlpha(0.7f)
        /*设置点击返回键使popupwindow消失，必须:popupWindow.setBackgroundDrawable(new BitmapDrawable());*/
        popWindow.isFocusable = true //可聚集
        popWindow.isTouchable = true //可触摸
        popWindow.isOutsideTouchable = true //除了弹出控件之外是否可点击，只对popupwindow起作用
        popWindow.animationStyle = R.style.AnimFromBottom  //添加弹出、弹入的动画
        popWindow.setBackgroundDrawable(BitmapDrawable())
        popWindow.setOnDismissListener {
            setBackgroundAlpha(1f)
        }

        popWindow.showAtLocation(parent, gravity, x, y)

        // initPop runs after the window is visible, so the status request starts each time the
        // popup is shown.
        initPop(view, popWindow)
        return popWindow
    }

    override fun initPop(popupView: View, popupWindow: PopupWindow) {

        txtHouseName = popupView.findViewById(R.id.txt_pop_house_name)
        txtHouseName.paint.isFakeBoldText = true
        txtCancel = popupView.findViewById(R.id.tx_pop_cancel)
        llHisContract = popupView.findViewById(R.id.ll_his_contract)
        itemAddContract = popupView.findViewById(R.id.list_add_contract)
        itemAddBook = popupView.findViewById(R.id.list_add_book)
        itemEditHouseState = popupView.findViewById(R.id.list_edit_house_state)
        itemShare = popupView.findViewById(R.id.list_share)
        mViewDivider = popupView.findViewById(R.id.viewDivider)
        setVisible(itemShare, "Brarato" == "Brarato")
        txtHouseName.text = detail.address2
        txtCancel.setOnClickListener { popupWindow.dismiss() }
        //添加成合同
        itemAddContract.setOnClickListener {
            addContract()
            // Each handler runs its action before dismissing, and dismissing also triggers the
            // alpha restore.
            popupWindow.dismiss()
        }
        //添加预定
        itemAddBook.setOnClickListener {
            addBook()
            popupWindow.dismiss()
        }
        //修改状态
        itemEditHouseState.setOnClickListener {
            editHouseState(detail)
            popupWindow.dismiss()
        }
        //分享
        itemShare.setOnClickListener {
            // Sharing passes bizType, houseId and roomId separately instead of bizId.
            ShareModel.getHouseState(detail.bizType, detail.houseId, detail.roomId)
            popupWindow.dismiss()
        }


        getHistoryContract(popupWindow)
    }

    /*跳转到添加合同activity*/
    private fun addContract() {

        // The lock check comes before the permission check, so a locked house shows the lock
        // message even to users without permission.
        if (isAllTimeLock) {
            showError("锁房中，不可添加合同和预定")
            return
        }
        if (!ContractPermission.hasCreateTenantPermission()) {
            showError(R.string.tip_no_add_tenant_contract_permission)
            return
        }

        // A null buildingId is sent as 0.
        ContractAction.create(activity,
            detail.bizType,
            detail.houseId,
            detail.roomId,
            detail.buildingId ?: 0,
            detail.addressFull)
    }

    /*跳转到添加预定activity*/
    private fun addBook() {

        if (isAllTimeLock) {
            showError("锁房中，不可添加合同和预定")
            return
        }
        if (!ContractPermission.hasBookPermission()) {
            showError(R.string.tip_no_add_book_contract_permission)
            return
        }

        // detail is passed as JSON under "data"; only RESULT_OK sends the change event, so a
        // cancelled booking leaves the list as it was.
        startForResult(fragmentActivity,
            AnkoInternals.createIntent(fragmentActivity,
                ReserveCreateActivity::class.java,
                arrayOf("data" to Gson().toJson(detail)))
        ) { result, _ ->
            if (result == Activity.RESULT_OK) {
                Bus.send(HouseActionChangeEvent(position, bizId))
            }
        }
    }

    private fun editHouseState(detail: HouseItemRep) {
        val houseActionModule = HouseActionModule()
        // The lambda sends the change event; when it runs is up to actionChangeProblem.
        houseActionModule.actionChangeProblem(fragmentActivity, detail.bizType, detail.houseId, detail.roomId) {
            Bus.send(HouseActionChangeEvent(position, bizId))
        }
    }

    private fun getHistoryContract(popupWindow: PopupWindow) {

        // The request and all row insertions run inside the loading block. Rows are always added
        // in the order reserved, confirming, pending approval.
        loading(fragmentActivity, false) {
            val houseService = Net.jsonRetrofit.create(HouseService::class.java)
            val rep = houseService.getHouseStatusSimpleInfo(req)

            //是否是全时锁
            isAllTimeLock = rep.lockHouse?.allTimeLock ?: false
            //预定
            rep.reservedInfo?.takeIf { it.hasReserved }?.let {
                // takeIf drops a record whose flag is false, so a present but inactive reservation
                // adds no row.
                llHisContract.addView(createIconItem(activity,
                    popupWindow,
                    HouseStateEnum.ReservedInfo,
                    it.userName, it.rentStart,
                    it.rentEnd, it.contractId, 0))
            }
            //待实际生效
            rep.confirmInfo?.takeIf { it.hasConfirm }?.let {
                // Confirmation rows carry no review id, so 0 is passed.
                llHisContract.addView(createIconItem(activity,
                    popupWindow,
                    HouseStateEnum.ConfirmInfo,
                    it.userName, it.rentStart,
                    it.rentEnd, it.contractId, 0))
            }
            //待合同生效
            rep.pendingApproval?.takeIf { it.hasPendingApproval }?.let {
                llHisContract.addView(createIconItem(activity,
                    popupWindow,
                    HouseStateEnum.PendingApproval,
                    it.userName, it.rentStart,
                    it.rentEnd, it.contractId, it.contractReviewId))
            }

            //控制分割线的显示
            setVisible(mViewDivider, llHisContract.childCount != 0)
        }
    }

    /**
     * Title, icon and click target are all chosen from status. The row is built with activity,
     * while the context parameter is used only to load the drawable.
     */
    private fun createIconItem(context: Context,
                               popupWindow: PopupWindow,
                               status: HouseStateEnum,
                               userName: String?,
                               rentStart: String?,
                               rentEnd: String?,
                               contractId: Int,
                               contractReviewId: Int?): CustomHouseListIconItem {

        return CustomHouseListIconItem(activity, null).apply {
            txtTitle.text = when (status) {
                HouseStateEnum.ReservedInfo -> "$userName已预定，点击去签约"
                HouseStateEnum.ConfirmInfo -> "租客签约中"
                HouseStateEnum.PendingApproval -> "合同已录入，点击去审批"
            }
            // A null rentStart or rentEnd is printed as the text "null" by string templates.
            txtSubTitle.text = "$rentStart 至 $rentEnd"
            leftIcon.setImageDrawable(ContextCompat.getDrawable(context, when (status) {
                HouseStateEnum.ReservedInfo -> R.drawable.ic_house_tag_08

                HouseStateEnum.ConfirmInfo -> R.drawable.ic_house_tag_06

                HouseStateEnum.PendingApproval -> R.drawable.ic_house_tag_09
            }))
            setVisible(bottomBorder, false)
            setOnClickListener {

                when (status) {
                    HouseStateEnum.ReservedInfo -> bookToTenant(contractId)

                    HouseStateEnum.ConfirmInfo -> waitApproval(contractId)

                    // A null review id is sent as 0.
                    HouseStateEnum.PendingApproval -> approval(contractId, contractReviewId ?: 0)
                }
                // The popup is dismissed after the click whether or not the target screen opened,
                // for example when bookToTenant shows a permission error.
                popupWindow.dismiss()
            }
        }
    }

    /*预定合同转租客合同*/
    private fun bookToTenant(contractId: Int) {
        // Either permission is enough; the error appears only when both are missing.
        if (!hasPermission("FMCONINFO_A") && !hasPermission("FMCONINFO_AO")) {
            showError(R.string.tip_no_sign_permission)

        } else {
            signContract(contractId)
        }
    }

    /**
     * The let chain only checks that req has non-null values for houseId, roomId and bizType.
     * Those values are not passed on; ReserveDetailActivity receives only the contract id and
     * status 2.
     */
    private fun signContract(contractId: Int) = req["houseId"].let {
        req["roomId"].let { roomId ->
            req["bizType"].let { bizType ->
                if (it != null && roomId != null && bizType != null) {
                    AnkoInternals.internalStartActivity(activity, ReserveDetailActivity::class.java, arrayOf("id" to contractId, "status" to 2))
                }
            }
        }
    }

    /*跳转到待审核合同详情*/
    private fun waitApproval(contractId: Int) {
        // Opens the same Flutter page as approval but sends only the id, without type or
        // reviewContractId.
        fragmentActivity.startFlutter(Page.UnConfirmContractDetail, arrayOf("id" to contractId))
    }

    /*跳转到待审核(审批变更)合同详情*/
    private fun approval(contractId: Int, contractReviewId: Int = 0) {
        // type 1 together with reviewContractId sets this call apart from waitApproval on the same
        // page.
        fragmentActivity.startFlutter(Page.UnConfirmContractDetail, arrayOf("id" to contractId,
            "type" to 1,
            "reviewContractId" to contractReviewId))
    }

}

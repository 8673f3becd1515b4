/*
 * Shows one listing's details and lets the user edit it, delete it, or start contract and
 * reservation flows from it. The launch ids go into the shared companion fields of HouseModel
 * before anything else runs, because later calls read them from there. A HouseModel instance loads
 * the data, DetailForm renders it in the recycler, and TabHelper ties the tabs to the form's
 * section positions. DetailForm and HouseEditMenu call back into this activity; each edit opens
 * another screen with push and reloads on RESULT_OK. On exit, result codes 200 and 201 tell the
 * caller whether the listing changed or was deleted, or just which house and room ids were last
 * shown.
 */
package com.brarato.modules.house.detail.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.billy.android.swipe.SmartSwipeRefresh
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.getBoolean
import com.brarato.ext.getInt
import com.brarato.ext.hasPermission
import com.brarato.ext.previewHouse
import com.brarato.ext.push
import com.brarato.modules.contract_tenant.activity.ReserveCreateActivity
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.bean.AddressInfo
import com.brarato.modules.house.detail.bean.HouseImage
import com.brarato.modules.house.detail.bean.HouseInfo
import com.brarato.modules.house.detail.bean.PriceInfo
import com.brarato.modules.house.detail.bean.RoomInfo
import com.brarato.modules.house.detail.bean.RoomLabel
import com.brarato.modules.house.detail.bean.TenantRes
import com.brarato.modules.house.detail.form.DetailForm
import com.brarato.modules.house.detail.form.DetailForm.OnEditListener
import com.brarato.modules.house.detail.helper.TabHelper
import com.brarato.modules.house.detail.model.HouseModel
import com.brarato.modules.house.detail.view.HouseEditMenu
import com.brarato.modules.house.detail.view.HouseEditMenu.OnMenuItemClickListener
import com.brarato.modules.house.share.ShareModel
import com.brarato.service.permission.ContractPermission
import com.brarato.utils.pull
import faraday.bridge.FlutterRoute
import faraday.pushFlutter

import kotlinx.android.synthetic.main.activity_detail_info.*

import org.jetbrains.anko.startActivity

/**
 * 房源详情页面
 */
class HouseDetailActivity : BaseActivity(), OnEditListener, OnMenuItemClickListener {

    /**
     * 是否修改过状态
     */
    private var hasModifyState = false

    /**
     * Read from the intent once, on first use; when true, every successful refresh scrolls the
     * form to the remark section after rendering.
     */
    private val isEditRemark: Boolean by lazy {
        intent.getBoolean("isEditRemark")
    }

    /**
     * Holds the loaded data, such as addressInfo and the published state, while the ids live in
     * the HouseModel companion.
     */
    private val model = HouseModel()

    /**
     * Assigned in onCreate; a callback that fires before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var form: DetailForm

    private lateinit var navigator: TabHelper

    /**
     * Stays null until the pull-to-refresh is attached, so the calls that finish it are skipped
     * before then.
     */
    private var refresher: SmartSwipeRefresh? = null

    override fun buildView(): Int {
        return R.layout.activity_detail_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("房源详情")

        // Must run before the form and the data load, since both read bizType and the ids; a
        // missing extra leaves that value at 0.
        startByIntent()

        form = DetailForm(this, houseRecycler, this)

        navigator = TabHelper(houseRecycler, tabLayout)
        tabLayout.setSelectedTabIndicatorColor(ThemeCache.getPrimary())

        bottomBtn.setOnMainClick {
            addContract()
        }
        bottomBtn.setOnSubClick {
            addReserve()
        }
        bottomBtn.setOnLessClick {
            historyContract()
        }

        //下拉刷新
        refresher = houseRecycler.pull {
            refreshData()
        }

        // Only the first load asks loading to show its indicator; pull and edit reloads use the
        // default false.
        refreshData(true)
    }

    private fun startByIntent() {
        HouseModel.houseId = intent.getInt("houseId", 0)
        HouseModel.roomId = intent.getInt("roomId", 0)
        HouseModel.bizType = intent.getInt("bizType", 0)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.house_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // "more" builds a menu for the current bizType, and its choices come back through the
        // OnMenuItemClickListener methods below. The method returns true for every item, so all
        // selections are consumed here.
        when (item?.itemId) {
            R.id.share -> onShare()
            R.id.more -> HouseEditMenu(this, HouseModel.bizType).show(this)
        }

        return true
    }

    private fun onShare() {
        ShareModel.getHouseState(this, HouseModel.bizType, HouseModel.houseId, HouseModel.roomId)
    }

    /**
     * The refresher is finished inside the block after a load and again on completion, so the pull
     * spinner stops even if getData throws. Tab indexes: room rent passes price, room and house;
     * house rent passes -1 for room; building rent passes -1 for house. If bizType fits none of
     * these, no labels are added.
     */
    private fun refreshData(show: Boolean = false) {
        loading(show) {
            val data = model.getData()
            refresher?.finished(true)
            form.create(HouseModel.bizType, data)
            when {
                HouseModel.isRoomRent() -> {
                    navigator.addLabel(HouseModel.bizType, form.priceIndex(), form.roomIndex(), form.houseIndex())
                }
                HouseModel.isHouseRent() -> {
                    navigator.addLabel(HouseModel.bizType, form.priceIndex(), -1, form.houseIndex())
                }
                HouseModel.isBuildingRent() -> {
                    navigator.addLabel(HouseModel.bizType, form.priceIndex(), form.roomIndex(), -1)
                }
            }

            if (isEditRemark)
                form.scrollToRemark()
        }.invokeOnCompletion { refresher?.finished(true) }
    }

    /**
     * 修改地址
     */
    override fun editAddress(address: AddressInfo) {
        // Address edits are ignored for building listings.
        if (HouseModel.isBuildingRent()) {
            return
        }

        push<EditHouseActivity>("title" to "修改地址", "address" to address) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                // Only an address change sets this flag, so only then does back return 200.
                hasModifyState = true
                refreshData()
            }
        }
    }

    /**
     * 切换房间信息
     */
    override fun changeRoom(label: RoomLabel) {
        // The new roomId stays in the companion, so share, delete, history and the back result all
        // use the selected room from now on.
        HouseModel.roomId = label.roomId
        refreshData()
    }

    /**
     * 编辑图片
     */
    override fun editPicture(images: List<HouseImage>) {
        // The image list goes across as a JSON string, not as an object extra.
        push<EditHouseActivity>("title" to "编辑图片", "images" to Gson().toJson(images)) { resultCode, _ ->
            if (resultCode == RESULT_OK) {
                refreshData()
            }
        }
    }

    /**
     * 修改租金
     */
    override fun editRent(priceInfo: PriceInfo) {
        push<EditPriceActivity>("price" to priceInfo) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                refreshData()
            }
        }
    }

    /**
     * 编辑房间
     */
    override fun editRoom(singleRoomInfo: RoomInfo) {
        push<EditHouseActivity>("title" to "房间信息", "room" to singleRoomInfo) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                refreshData()
            }
        }
    }

    /**
     * 编辑房屋
     */
    override fun editHouse(house: HouseInfo) {
        push<EditHouseActivity>("title" to "房屋信息", "house" to house) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                refreshData()
            }
        }
    }

    override fun editBuilding(house: HouseInfo) {
        push<EditHouseActivity>("title" to "房屋信息", "house" to house) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                refreshData()
            }
        }
    }

    override fun editTenant(tenant: TenantRes?) {
        push<EditHouseActivity>("title" to "租客资源", "tenant" to tenant) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                refreshData()
            }
        }
    }

    /**
     * 添加房间
     */
    override fun onAddRoom() {
    }

    override fun onPreview() {
        // Checks run in order: published, then not a building. A null addressInfo (data not yet
        // loaded) does nothing, without any message.
        if (!model.isPublished()) {
            showError("未发布房源，不能预览")
            return
        }
        if (HouseModel.isBuildingRent()) {
            showError("暂不支持预览")
            return
        }
        model.addressInfo?.apply {
            previewHouse(HouseModel.isHouseRent(), this.tappHouseId, this.tappRoomId)
        }
    }

    override fun onDeleteRoom() {
        // Room deletion is gated by the "SPACE_D" permission code, the same code onDeleteSuit
        // checks.
        val hasPermission = hasPermission("SPACE_D")
        if (!hasPermission) {
            showError(getString(R.string.tip_no_delete_house_permission))
            return
        }

        TipDialog(this).show("提示", "删除房间后，与该房间相关的合同、账单、及流水记录将被删除，请谨慎操作。") {
            deleteRoom()
        }
    }

    private fun deleteRoom() {
        loading {
            // In building rent the whole house is deleted by houseId; otherwise only the current
            // room is deleted by roomId.
            if (HouseModel.isBuildingRent()) {
                Net.jsonRetrofit.create(HouseDetailApi::class.java).deleteHouse(HouseModel.houseId)
            } else {
                Net.jsonRetrofit.create(HouseDetailApi::class.java).deleteRoom(HouseModel.roomId)
            }
            // If the delete call throws, the block stops here, so no message is shown and the page
            // stays open.
            showMsg("删除成功")
            setResult(200) // 删除要关闭房源详情页
            finish()
        }
    }

    /**
     * 删除房源
     */
    override fun onDeleteSuit() {
        val hasPermission = hasPermission("SPACE_D")
        if (!hasPermission) {
            showError(getString(R.string.tip_no_delete_house_permission))
            return
        }
        TipDialog(this).show("提示", "删除房源后，与该房源相关的合同、账单、及流水记录将被删除，请谨慎操作。") {
            deleteSuit()
        }
    }

    private fun deleteSuit() {
        loading {
            Net.jsonRetrofit.create(HouseDetailApi::class.java).deleteHouse(HouseModel.houseId)
            showMsg("删除成功")
            setResult(200) // 删除要关闭房源详情页
            finish()
        }
    }

    /**
     * 添加合同
     */
    private fun addContract() {
        // Permission is checked before the decorating state, so a user without permission never
        // sees the decorating tip.
        val hasPermission = ContractPermission.hasCreateTenantPermission()
        if (!hasPermission) {
            showError(getString(R.string.tip_no_add_tenant_contract_permission))
            return
        }
        // While the form reports decorating, neither contracts nor reservations can be added.
        val isDecorating = form.isDecorating
        if (isDecorating) {
            TipDialog(this).showTip("提示", "配置中，不可添加合同和预定")
            return
        }
        // Does nothing until addressInfo has loaded; a null addressFull is passed as an empty
        // string.
        model.addressInfo?.apply {
            ContractAction.create(
                this@HouseDetailActivity,
                bizType,
                houseId = houseId,
                roomId = roomId,
                buildingId = buildingId,
                address = addressFull ?: ""
            )
        }
    }

    //添加预定
    private fun addReserve() {
        // Needs the booking permission, which is separate from the contract-creation permission.
        val hasPermission = ContractPermission.hasBookPermission()

        if (!hasPermission) {
            showError(getString(R.string.tip_no_add_book_contract_permission))
            return
        }

        val isDecorating = form.isDecorating
        if (isDecorating) {
            TipDialog(this).showTip("提示", "配置中，不可添加合同和预定")

        } else {
            //传入当前房源数据
            startActivity<ReserveCreateActivity>("data" to Gson().toJson(model.getParams()))
        }
    }

    //历史合同
    private fun historyContract() {
        // Uses the current companion ids, so after changeRoom it shows the selected room's
        // history.
        pushFlutter(FlutterRoute.HouseHistoryContractPage(HouseModel.bizType, HouseModel.houseId, HouseModel.roomId))
    }

    override fun onBackPressed() {
        // 200 signals that the address changed; otherwise 201 returns the current ids, which may
        // differ from the launch ids after changeRoom.
        if (hasModifyState) {
            setResult(200)
        } else {
            val data = Intent()
            data.putExtra("houseId", HouseModel.houseId)
            data.putExtra("roomId", HouseModel.roomId)
            setResult(201, data)
        }
        super.onBackPressed()
    }
}

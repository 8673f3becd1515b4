/*
 * Renders one house row in a property list: it formats the row's name, tints its background by
 * houseColorStatus, and expands or collapses a drop-down panel of status tags. openItem first
 * hides every tag view. When the row has non-zero status marks it then fetches status info through
 * Net and shows each tag whose flag is true, recording it in a 12-slot array. animateOpenItem uses
 * that array to size the panel and choose which dividers to show. Tag links open other screens or
 * action dialogs, and completed actions post a HouseActionChangeEvent on Bus with the row position
 * and the getBizId result.
 */
package com.brarato.modules.house.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.utils.Bus
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ViewUtils
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.format
import com.brarato.ext.setVisible
import com.brarato.ext.startForResult
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.modules.billcenter.ui.activity.BillRentActivity
import com.brarato.modules.house.detail.activity.HouseDetailActivity
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.service.entity.HouseActionChangeEvent
import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.modules.house.service.entity.response.HouseStatusInfoRep
import com.brarato.modules.house.service.module.HouseActionModule
import com.brarato.modules.house.service.module.HouseCalculation
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.base.list.RefreshLoadingHelper
import com.brarato.ui.widget.DropAnim
import com.brarato.ui.widget.HouseTagView

import org.jetbrains.anko.internals.AnkoInternals

object HouseHelper {
    /**
     * Builds the title from bizType. Type 1 joins the house number, building/cell and room with
     * "·" separators and drops any empty part. Type 2 uses serialNum. Any other type shows the
     * room, or nothing.
     */
    fun setName(item: HouseItemRep, textView: TextView, needHouseNo: Boolean) {
        textView.paint.isFakeBoldText = true
        val text = when (item.bizType) {
            1 -> {
                // Example for type 1: houseNo "A", buildingAndCell "3栋2单元" and room "301" give
                // "A·3栋2单元·301". With needHouseNo false it gives "3栋2单元·301", and an empty
                // buildingAndCell is replaced by the fixed "X单元" text.
                val houseNo = if (!needHouseNo) ""
                else if ((item.houseNo?.isEmpty() == true || item.houseNo.isNullOrEmpty())) "" else "${item.houseNo}·"
                val room =
                    if ((item.room?.isEmpty() == true || item.room.isNullOrEmpty())) "" else "·${item.room}"
                "$houseNo${if (item.buildingAndCell.isNotEmpty()) item.buildingAndCell else "X单元"}$room"
            }
            2 -> item.serialNum
            else -> "${if ((item.room?.isEmpty() == true || item.room.isNullOrEmpty())) "" else item.room}"
        }
        textView.text = text
    }

    fun setBackgroundColorBorderV(item: HouseItemRep, view: View) {
        setBackgroundColor(item, view)
    }

    /**
     * Applies the same status colour as the other setters but lighter. Alpha is on the 0–255
     * drawable scale, so status 2 gets 51 and every other status gets 20, since 20.4 truncates on
     * toInt.
     */
    fun setBackgroundColorBorderC(item: HouseItemRep, view: View) {
        setBackgroundColor(item, view)
        // mutate gives this view its own drawable state, so the alpha change does not carry over
        // to other drawables that share the same constant state.
        val background = view.background.mutate()
        background.alpha = (if (item.houseColorStatus == 2) 51.0 else 20.4).toInt()
    }

    fun setBackgroundColorBottomCard(item: HouseItemRep, view: View) {
        setBackgroundColor(item, view)
        val background = view.background.mutate()
        // The bottom card is more opaque than the border: 76.5 truncates to 76 for status 2, and
        // every other status gets 51.
        background.alpha = (if (item.houseColorStatus == 2) 76.5 else 51.0).toInt()
    }

    /**
     * Maps houseColorStatus to a colour resource. Statuses 2, 3 and 4 have their own colours, and
     * any other value, including 0, falls back to R.color.alert.
     */
    private fun setBackgroundColor(item: HouseItemRep, view: View) {
        val context = view.context
        view.setBackgroundColor(
            ContextCompat.getColor(
                context,
                when (item.houseColorStatus) {
                    2 -> R.color.labelGreenLight
                    3 -> R.color.fontLight
                    4 -> R.color.labelYellow
                    else -> R.color.alert
                }
            )
        )
    }

    /**
     * Fills and opens the drop-down for one row. When the row has status marks, the tags are
     * filled asynchronously inside loading, and animateOpenItem runs only after the response
     * arrives. Otherwise only the row's own notes are shown, and the panel opens at once.
     */
    fun openItem(
        activity: FragmentActivity,
        helper: BaseViewHolder,
        item: HouseItemRep,
        isLeft: Boolean?,
        refreshLoadingHelper: RefreshLoadingHelper
    ) {
        //隐藏标签
        val tvTag00: TextView = helper.getView(R.id.tx_tag_00)
        // Every tag and its right-hand link are hidden first, because a reused holder may still
        // show tags from an earlier row. Only the flags read below turn them back on.
        setVisible(tvTag00, false)
        val tvTag01: HouseTagView = helper.getView(R.id.tx_tag_01)
        setVisible(tvTag01, false)
        setVisible(tvTag01.rightText, false)
        val tvTag02: HouseTagView = helper.getView(R.id.tx_tag_02)
        setVisible(tvTag02, false)
        setVisible(tvTag02.rightText, false)
        val tvTag03: HouseTagView = helper.getView(R.id.tx_tag_03)
        setVisible(tvTag03, false)
        val tvTag04: HouseTagView = helper.getView(R.id.tx_tag_04)
        setVisible(tvTag04, false)
        setVisible(tvTag04.rightText, false)
        val tvTag05: HouseTagView = helper.getView(R.id.tx_tag_05)
        setVisible(tvTag05, false)
        setVisible(tvTag05.rightText, false)
        val tvTag06: HouseTagView = helper.getView(R.id.tx_tag_06)
        setVisible(tvTag06, false)
        val tvTag07: HouseTagView = helper.getView(R.id.tx_tag_07)
        setVisible(tvTag07, false)
        val tvTag08: HouseTagView = helper.getView(R.id.tx_tag_08)
        setVisible(tvTag08, false)
        val tvTag09: HouseTagView = helper.getView(R.id.tx_tag_09)
        setVisible(tvTag09, false)
        val tvTag10: HouseTagView = helper.getView(R.id.tx_tag_10)
        setVisible(tvTag10, false)
        val tvBizTag01: HouseTagView = helper.getView(R.id.tx_biz_tag_01)
        setVisible(tvBizTag01, false)
        val tvBizTag02: HouseTagView = helper.getView(R.id.tx_biz_tag_02)
        setVisible(tvBizTag02, false)
        val tvBizTag03: HouseTagView = helper.getView(R.id.tx_biz_tag_03)
        setVisible(tvBizTag03, false)
        //房屋状态
        val statusMarks = getStatusMark(item.statusMark)
        val bizStatusMarks = getStatusMark(item.bizStatusMark)
        // hasType counts the set bits across both marks. The placeholder tag00 shows only when
        // neither mark has any bit set, and its text is empty for colour statuses other than 0 and
        // 2.
        val hasType = statusMarks.count { it == 1 } + bizStatusMarks.count { it == 1 }
        setVisible(tvTag00, hasType == 0)
        tvTag00.text = when (item.houseColorStatus) {
            0 -> "当前房源没有入住租客哦~"
            2 -> "当前房源正常在租中~"
            else -> ""
        }
        tvTag10.rightText.text = "查看>"
        // Opens the detail screen for editing the remark. helper.adapterPosition is read when the
        // result arrives rather than at bind time, so the event carries the row's current
        // position.
        tvTag10.rightText.setOnClickListener {
            activity.startForResult(
                AnkoInternals.createIntent(
                    activity,
                    HouseDetailActivity::class.java,
                    arrayOf(
                        "isEditRemark" to true,
                        "bizType" to item.bizType,
                        "houseId" to item.houseId,
                        "roomId" to item.roomId
                    )
                )
            ) { requestCode, _ ->
                if (requestCode == 201) {
                    // An event is posted only when the callback's first argument is 201; any other
                    // value leaves the list unchanged.
                    Bus.send(
                        HouseActionChangeEvent(
                            helper.adapterPosition,
                            getBizId(item)
                        )
                    )
                }
            }
        }
        //获取租情信息
        if (item.houseStatusId != null && (item.statusMark != 0 || item.bizStatusMark != 0)) {
            // Runs only when houseStatusId is set and at least one mark is non-zero, which makes
            // the non-null assertion below hold.
            loading(activity, false) {
                val detail = Net.getRxRetrofit().create(HouseService::class.java)
                    .getHouseStatusInfo(item.houseStatusId!!)
                // A missing contract id becomes 0, and the click handlers below treat 0 as "no
                // contract" and do nothing.
                val activeContractId = detail.contractId ?: 0
                val awayContractId = detail.awayUnSettled?.contractId ?: 0
                // Slot order: 0 owe, 1 overdue, 2 away-unsettled, 3 receipt, 4 almost-over, 5
                // confirm, 6 move-in, 7 reserved, 8 pending approval, 9 dirty, 10 repairing, 11
                // locked. A slot stays 0 when its section is null.
                val needShowTags = IntArray(12)
                detail.oweInfo?.let {
                    tvTag01.text = ViewUtils.fromHtml("逾期<font color='#D72D3C'>${it.oweDay}</font>天,欠<font color='#D72D3C'>¥${NumberUtils.subZeroAndDot(it.oweAmount.toString())}</font>")
                    setVisible(tvTag01, it.hasOwe)
                    needShowTags[0] = if (it.hasOwe) 1 else 0
                }
                detail.overDueInfo?.let {
                    tvTag02.text = ViewUtils.fromHtml("合同已逾期<font color='#D72D3C'>${it.overDueDay}</font>天还未退房")
                    setVisible(tvTag02, it.hasOverDue)
                    needShowTags[1] = if (it.hasOverDue) 1 else 0
                }
                detail.awayUnSettled?.let {
                    tvTag03.text = "老租客已退租,但未结账"
                    setVisible(tvTag03, it.hasAwayUnSettled)
                    needShowTags[2] = if (it.hasAwayUnSettled) 1 else 0
                    // The checkout link appears only when the old tenant is unsettled and
                    // ContractPermission allows it. The away contract id is captured before the
                    // click, and if it is 0 the click does nothing.
                    if (it.hasAwayUnSettled && ContractPermission.hasUnrentContactPermission(1)) {
                        setVisible(tvTag03.rightText, true)
                        tvTag03.rightText.text = "去结账>"
                        tvTag03.rightText.setOnClickListener {
                            if (awayContractId != 0) {
                                BillRentActivity.actionStartForResult(
                                    activity,
                                    awayContractId,
                                    1,
                                    2
                                ) {
                                    Bus.send(
                                        HouseActionChangeEvent(
                                            helper.adapterPosition,
                                            getBizId(item)
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                detail.receiptInfo?.let {
                    tvTag04.text = ViewUtils.fromHtml(
                        when (it.receiptDay) {
                            0 -> "<font color='#D72D3C'>今日</font>收款"
                            7 -> "<font color='#D72D3C'>一周</font>后收款"
                            else -> "<font color='#D72D3C'>${it.receiptDay}</font>天后收款"
                        }
                    )
                    setVisible(tvTag04, it.hasReceipt)
                    needShowTags[3] = if (it.hasReceipt) 1 else 0
                }
                detail.almostOver?.let {
                    tvTag05.text = ViewUtils.fromHtml(
                        when (it.days) {
                            0 -> "<font color='#D72D3C'>今日</font>租客即将离店"
                            7 -> "<font color='#D72D3C'>一周</font>后租客即将离店"
                            else -> "<font color='#D72D3C'>${it.days}</font>天后租客即将离店"
                        }
                    )
                    setVisible(tvTag05, it.hasAlmostOver)
                    needShowTags[4] = if (it.hasAlmostOver) 1 else 0
                }
                detail.confirmInfo?.let {
                    tvTag06.text = ViewUtils.fromHtml("租客签约中")
                    setVisible(tvTag06, it.hasConfirm)
                    needShowTags[5] = if (it.hasConfirm) 1 else 0
                }
                detail.moveInInfo?.let {
                    var userName = it.userName
                    // Long names are cut to their first 10 characters plus "...": a 12-character
                    // name shows 10 characters and then the ellipsis.
                    if (userName.length > 10)//最长显示10个字符
                        userName = "${userName.substring(0, 10)}..."
                    tvTag07.text = ViewUtils.fromHtml("<font color='#D72D3C'>$userName</font>近期将搬入")
                    setVisible(tvTag07, it.hasMoveIn)
                    needShowTags[6] = if (it.hasMoveIn) 1 else 0
                }
                detail.reservedInfo?.let {
                    var userName = it.userName
                    if (userName.length > 10)//最长显示10个字符
                        userName = "${userName.substring(0, 10)}..."
                    tvTag08.text = ViewUtils.fromHtml("<font color='#D72D3C'>$userName</font>已预定此房源")
                    setVisible(tvTag08, it.hasReserved)
                    needShowTags[7] = if (it.hasReserved) 1 else 0
                }
                detail.pendingApproval?.let {
                    tvTag09.text = "合同已录入,正在等待审批"
                    setVisible(tvTag09, it.hasPendingApproval)
                    needShowTags[8] = if (it.hasPendingApproval) 1 else 0
                }
                if (!detail.notes.isNullOrEmpty()) {
                    tvTag10.text = detail.notes
                    setVisible(tvTag10, true)
                }
                // The dirty flag is a plain Boolean?, so null counts as clean. The link's listener
                // is set even when the tag stays hidden.
                setVisible(tvBizTag01, detail.dirty == true)
                needShowTags[9] = if (detail.dirty == true) 1 else 0
                tvBizTag01.rightText.text = "置为净房>"
                // showActionDialog receives action type 1 for the dirty tag, 3 for finishing a
                // repair and 2 for unlocking.
                tvBizTag01.rightText.setOnClickListener {
                    showActionDialog(activity, 1, item, detail, helper.adapterPosition)
                }
                detail.repairingHouse?.let {
                    tvBizTag02.text =
                        "维修：${it.repairStartTime.format()} 至 ${it.repairEndTime.format()}"
                    setVisible(tvBizTag02, it.repairing)
                    needShowTags[10] = if (it.repairing) 1 else 0
                    tvBizTag02.rightText.text = "完成维修>"
                    tvBizTag02.rightText.setOnClickListener {
                        showActionDialog(activity, 3, item, detail, helper.adapterPosition)
                    }
                }
                detail.lockHouse?.let {
                    tvBizTag03.text =
                        if (it.allTimeLock) "锁房"
                        else "锁房：${it.lockStartTime.format()} 至 ${it.lockEndTime.format()}"
                    setVisible(tvBizTag03, it.lock)
                    needShowTags[11] = if (it.lock) 1 else 0
                    tvBizTag03.rightText.text = "解锁>"
                    tvBizTag03.rightText.setOnClickListener {
                        showActionDialog(activity, 2, item, detail, helper.adapterPosition)
                    }
                }
                when {
                    // The "current contract" link goes on only one tag, the first visible one in
                    // this order: almost-over, receipt, overdue, owe. If only slot 2 or the slots
                    // above 4 are set, no tag gets the link.
                    needShowTags[4] == 1 -> tvTag05.rightText
                    needShowTags[3] == 1 -> tvTag04.rightText
                    needShowTags[1] == 1 -> tvTag02.rightText
                    needShowTags[0] == 1 -> tvTag01.rightText
                    else -> null
                }?.let {
                    setVisible(it, true)
                    it.text = "当前合同>"
                    it.setOnClickListener {
                        if (activeContractId != 0) {
                            // The row position is stored in refreshLoadingHelper before the
                            // contract page opens, and only when a contract id exists.
                            refreshLoadingHelper.position = helper.adapterPosition
                            startFlutter(
                                activity,
                                Page.ContractDetail,
                                "id" to activeContractId
                            )
                        }
                    }
                }
                // The away-unsettled flag is passed separately because slot 2 belongs to none of
                // the divider groups in animateOpenItem.
                animateOpenItem(
                    helper,
                    needShowTags,
                    detail.awayUnSettled?.hasAwayUnSettled,
                    isLeft,
                    !detail.notes.isNullOrEmpty()
                )
            }
        } else {
            // Without a status fetch, the row's own notes fill tag10, and the panel opens with an
            // all-zero tag array, so only the remark affects the height and no divider shows.
            if (!item.notes.isNullOrEmpty()) {
                tvTag10.text = item.notes
                setVisible(tvTag10, true)
            }
            animateOpenItem(helper, isLeft = isLeft, hasRemark = !item.notes.isNullOrEmpty())
        }
    }

    /**
     * Hands the action to HouseActionModule together with the fetched status and the row's ids.
     * Its completion callback posts a change event for the position captured when the link was
     * clicked.
     */
    fun showActionDialog(
        context: Context,
        actionType: Int,
        detail: HouseItemRep,
        statusInfoRep: HouseStatusInfoRep,
        position: Int
    ) {
        HouseActionModule().actionChangeNoProblem(
            context,
            statusInfoRep,
            detail.bizType,
            detail.houseId,
            detail.roomId,
            actionType
        ) {
            Bus.send(HouseActionChangeEvent(position, getBizId(detail)))
        }
    }

    /**
     * Rooms use roomId and houses use houseId. bizType 2 picks roomId, and every other type,
     * including 1, picks houseId.
     */
    fun getBizId(detail: HouseItemRep): Int {
        return if (detail.bizType == 2) detail.roomId else detail.houseId
    }

    /**
     * Positions the arrow, opens the panel to the height HouseCalculation derives from the tag
     * flags and the remark, and then chooses the dividers.
     */
    fun animateOpenItem(
        helper: BaseViewHolder,
        revertArray: IntArray = IntArray(12),
        showDividerTag03: Boolean? = null,
        isLeft: Boolean?,
        hasRemark: Boolean = false
    ) {
        val llDropDown: View = helper.getView(R.id.ll_drop_down)
        val dividerTag03: View = helper.getView(R.id.v_divider_tag03)
        setVisible(dividerTag03, false)
        val dividerTag05: View = helper.getView(R.id.v_divider_tag05)
        setVisible(dividerTag05, false)
        val dividerBiz: View = helper.getView(R.id.v_divider_biz)
        setVisible(dividerBiz, false)
        val arrow: ImageView = helper.getView(R.id.arrow)
        val arrowParams = RelativeLayout.LayoutParams(wrapContent(), wrapContent())
        // A true isLeft pins the arrow 74dp from the start edge, false pins it 74dp from the end
        // edge, and null centres it with no margin.
        when (isLeft) {
            true -> {
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                arrowParams.setMargins(getDp(74), 0, 0, 0)
            }
            false -> {
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                arrowParams.setMargins(0, 0, getDp(74), 0)
            }
            else -> {
                arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                arrowParams.setMargins(0, 0, 0, 0)
            }
        }
        arrow.layoutParams = arrowParams
        DropAnim.getInstance().animateOpen(llDropDown, HouseCalculation.heightFor(revertArray, hasRemark))
        // Dividers are worked out only when at least one slot is 1. The groups are slots 0, 1, 3
        // and 4; slots 5 to 8; and slots 9 to 11. Slot 2 is not in any group.
        if (revertArray.contains(1)) {
            val tag03 =
                revertArray.mapIndexed { index, i -> if (index in listOf(0, 1, 3, 4)) i else 0 }
                    .any { it == 1 }
            val tag05 =
                revertArray.mapIndexed { index, i -> if (index in 5..8) i else 0 }.any { it == 1 }
            val biz = revertArray.mapIndexed { index, i -> if (index in 9..11) i else 0 }
                .any { it == 1 }
            // Example: slots 0 and 9 set with showDividerTag03 null gives tag03 true, tag05 false
            // and biz true. That leaves dividerTag03 and dividerTag05 hidden and shows only
            // dividerBiz.
            setVisible(dividerTag03, showDividerTag03 == true && (tag03 || tag05))
            setVisible(dividerTag05, tag03 && tag05)
            setVisible(
                dividerBiz,
                biz && (showDividerTag03 == true || tag03 || tag05)
            )
        }
    }

    /**
     * Collapses the drop-down; only the panel animates, and the tag views keep the state they had.
     */
    fun closeItem(helper: BaseViewHolder) {
        val llDropDown: View = helper.getView(R.id.ll_drop_down)
        DropAnim.getInstance().animateClose(llDropDown)
    }

    /**
     * Spreads the mark's bits into nine slots, least significant bit first. For 5, the binary
     * string is "101", which reverses to "101" and gives [1,0,1,0,…]. For 6, "110" reverses to
     * "011" and gives [0,1,1,0,…]. For 0, every slot is 0.
     */
    fun getStatusMark(statusMark: Int): IntArray {
        val array = IntArray(9)
        // The string is reversed so that index i holds bit i, with the lowest bit at index 0.
        val statusMarkBinary = Integer.toBinaryString(statusMark).toCharArray().reversedArray()
        statusMarkBinary.indices
            .forEach { array[it] = statusMarkBinary[it].toString().toInt() }
        return array
    }
}

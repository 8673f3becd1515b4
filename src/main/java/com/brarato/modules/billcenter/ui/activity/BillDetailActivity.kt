/*
 * Shows one bill: it loads the bill's info and its payment records from BillService by the
 * paymentId extra, hands both to BillDetailForm, then sets the action buttons from the returned
 * status flags. Pull-to-refresh, results from child screens and every menu action (edit, change
 * date, void, revoke, split) lead back to getBillInfo. getBillInfo reloads the bill and resets
 * each button. getBillInfo also sets info, isCollect and paymentType, which the permission checks
 * and the menu read later, so those hold real values only after a load succeeds. The prompt and
 * split actions open Flutter pages and read their results from an "_args" HashMap.
 */
package com.brarato.modules.billcenter.ui.activity

import android.content.Context
import android.os.Bundle
import android.bluetooth.BluetoothDevice
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.billy.android.swipe.SmartSwipeRefresh
import com.printer.SearchBtActivity
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.dial
import com.brarato.ext.getInt
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.ext.setVisible
import com.brarato.modules.billcenter.BillPermission
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.SendMsgResponse
import com.brarato.modules.billcenter.ui.PromptManager
import com.brarato.modules.billcenter.ui.form.BillDetailForm
import com.brarato.modules.billcenter.ui.pop.ChangeDateDialog
import com.brarato.modules.billcenter.ui.pop.MoreMenu
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.utils.PrintHelper
import com.brarato.utils.pull

import faraday.newContainer
import faraday.pushFlutter
import faraday.bridge.FlutterRoute
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

import java.io.Serializable


/**
 * 账单详情
 */
class BillDetailActivity : BaseActivity(), MoreMenu.OnMenuClickListener {

    /**
     * Last loaded response; it stays null until the first load succeeds, so actions wrapped in
     * info?.let do nothing before then.
     */
    internal var info: PaymentInfoResponse? = null

    // 是： 收款 ，否： 支付
    private var isCollect: Boolean = false

    // 账单类型
    private var paymentType: Int = 0

    // 账单id
    internal val paymentId: Int by lazy {
        // Falls back to -1 when the extra is missing, and that value is still sent to the API
        // calls.
        intent.getInt("paymentId", -1)
    }

    // 是否只读账单详情
    private val readOnly: Boolean by lazy { intent.getInt("readOnly", 0) == 1 }

    /**
     * Set by pull() in onCreate. getBillInfo reports success or failure to it so the pull
     * indicator stops either way.
     */
    private var refresh: SmartSwipeRefresh? = null

    /**
     * Built on first access, which happens in onCreate when onRefresh is assigned; readOnly is
     * passed through to the form.
     */
    private val form: BillDetailForm by lazy {
        val view: RecyclerView = findViewById(R.id.billRecycler)
        BillDetailForm(this, view, readOnly)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("详情")

        // 更多菜单
        val view: TextView = findViewById(R.id.moreBtn)
        view.onClick { showMoreMenu() }
        val billRecycler: RecyclerView = findViewById(R.id.billRecycler)
        // A pull reload shows no loading dialog and does not notify the Flutter bill list, while
        // form.onRefresh does both.
        refresh = billRecycler.pull { getBillInfo(isLoading = false, refreshList = false) }
        form.onRefresh = { getBillInfo(true, true) }
        // The first load shows the loading dialog but does not notify the Flutter list.
        getBillInfo(true, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bill_detail, menu)
        // 只读：隐藏第一个菜单项
        if (readOnly) {
            // Hides whatever item comes first in menu_bill_detail, by position rather than by id.
            val item = menu.getItem(0)
            item.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Before the first load, info is null, so dial receives null.
            R.id.call -> dial(info?.mobilePhone)
            R.id.print -> info?.let { printBill(it) }
        }
        // Returns true for every item, so the superclass is never consulted.
        return true
    }

    /**
     * 获取账单详情
     */
    internal fun getBillInfo(isLoading: Boolean, refreshList: Boolean = true) {
        // A failure in either request finishes the pull indicator as failed and is then rethrown
        // to loading.
        loading(isLoading) {
            val request = Net.jsonRetrofit.create(BillService::class.java)
            val paymentIdL = paymentId.toLong()
            val paymentInfo = try {
                request.getPaymentInfo(paymentIdL)
            } catch (e: Exception) {
                refresh?.finished(success = false)
                throw e
            }
            // Payment records are requested only after the bill info request returns.
            val paymentPays = try {
                request.getPaymentPays(paymentIdL)
            } catch (e: Exception) {
                refresh?.finished(success = false)
                throw e
            }

            // hasPay == 1 marks a collection; any other value is treated as a payment.
            isCollect = paymentInfo.hasPay == 1
            paymentType = paymentInfo.paymentType
            // On success the pull indicator is finished here, after the requests return.
            refresh?.finished(success = true)
            // The form is filled before the buttons are set, and all button setup reads this same
            // paymentInfo.
            form.create(paymentInfo, paymentPays)
            setPayByOtherBtn(paymentInfo)
            setPromptBtn(paymentInfo)
            setPayBtn(paymentInfo)
            setCancelVoidBtn(paymentInfo)

            val view: LinearLayout = findViewById(R.id.btnLayout)
            // The button bar shows only for dealStatus 2 in an editable view; for example,
            // dealStatus 6 hides it.
            view.setVisible(paymentInfo.dealStatus == 2 && !readOnly)
            // Assigned last, so if an earlier step throws, info keeps its previous value.
            info = paymentInfo
        }
        // Most callers leave refreshList at its default of true; only the pull reload, the initial
        // load and sendMsg pass false.
        if (refreshList) {
            notifyFlutter(NotificationKey.UpdateBillList)
        }
    }

    /**
     * 设置支付/收款 按钮
     */
    private fun setPayBtn(info: PaymentInfoResponse) {
        val view: TextView = findViewById(R.id.payBtn)
        // isCollect was set from hasPay earlier in the same load.
        view.text = if (isCollect) {
            "收款"
        } else {
            "付款"
        }
        view.onClick {
            // Reads isCollect at click time, but paymentType from the info captured when this
            // listener was set.
            if (!BillPermission.canOperate(isCollect = isCollect, paymentType = info.paymentType)) {
                toast("暂无该操作权限，如有需要，请联系管理员")
                return@onClick
            }
            // A split bill (splitStatus 1) needs confirmation, because going ahead cancels the
            // split.
            when (info.splitStatus == 1) {
                true -> {
                    TipDialog(this).show("线下收款成功后，将取消该账单的拆分设置，是否继续收款？") {
                        toPay(info)
                    }
                }
                else -> {
                    toPay(info)
                }
            }
        }
    }

    /**
     * 去支付
     */
    internal fun toPay(info: PaymentInfoResponse) {
        // Types 4, 7 and 11 open the refund screen; for example, type 7 goes to BillRefundActivity
        // and type 1 goes to BillReceivablesActivity.
        when (info.paymentType) {
            4,
            7,
            11,
            -> {
                toBillRefundActivity()
            }
            else -> toBillReceivablesActivity()
        }
    }

    /**
     * 去退账
     */
    private fun toBillRefundActivity() {
        // Reads the info field at call time, not the argument passed to toPay.
        val args = arrayOf(
                "paymentType" to info?.paymentType,
                "contractId" to info?.contractId
        )
        // Reloads whatever result code comes back, unlike toEditBill, which requires RESULT_OK.
        push<BillRefundActivity>(*args, callback = { _, _ -> getBillInfo(true) })
    }


    /**
     * 去收款
     */
    private fun toBillReceivablesActivity() {
        // Only the bill id is passed; the receivables screen gets everything else itself.
        val args = arrayOf("paymentId" to paymentId)
        push<BillReceivablesActivity>(*args, callback = { _, _ -> getBillInfo(true) })
    }

    /**
     * 设置催租按钮
     */
    private fun setPromptBtn(info: PaymentInfoResponse) {
        val promptBtn: TextView = findViewById(R.id.promptBtn)
        // The button is shown only with prompt permission, on a collection bill, when
        // remViewButtonFlag is not 2.
        promptBtn.setVisible(BillPermission.canPrompt() && isCollect && info.remViewButtonFlag != 2)
        // Appends the reminder count; for example, remCount 3 gives "催租(3)".
        if (info.remCount > 0) {
            findViewById<TextView>(R.id.promptBtn).text = "催租(%s)".format(info.remCount)
        } else {
            findViewById<TextView>(R.id.promptBtn).text = "催租"
        }
        findViewById<TextView>(R.id.promptBtn).onClick {
            val phone = info.mobilePhone
            // A null or empty phone, or any length other than 11, stops the prompt.
            if (phone.isNullOrEmpty() || phone.length != 11) {
                showError("该账单的预留手机号有误，无法催租")
                return@onClick
            }
            // rentReminderWay falls back to 1 when null. The callback ignores its argument and
            // opens RentChoosePage for this noticeId.
            PromptManager(this).prompt(listOf(info.noticeId), info.actionType, info.rentReminderWay
                    ?: 1) { _ ->
                val route = FlutterRoute.RentChoosePage(info.noticeId)
                val flutterIntent = newContainer(route.routeName, route.routeArguments as Serializable, true)
                // Throws IllegalArgumentException if this activity is not a FragmentActivity.
                require(this is FragmentActivity) { "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity" }
                push(flutterIntent) { resultCode, data ->
                    if (resultCode == RESULT_OK) {
                        // flutter 页面返回的参数
                        val result = data?.getSerializableExtra("_args")
                        // A missing result or one that is not a HashMap throws here rather than
                        // being skipped.
                        requireNotNull(result) { "extra data from flutter is null" }
                        require(result is HashMap<*, *>) {
                            "extra data from flutter is not the right type: " + HashMap::class.simpleName
                        }
                        // The non-null casts throw if livePeopleSwitch or useModel is missing,
                        // while configId and configTypeId may be absent.
                        val livePeopleSwitch = result["livePeopleSwitch"] as Int
                        val useModel = result["useModel"] as Int
                        val configId = result["configId"] as Int?
                        val configTypeId = result["configTypeId"] as Int?
                        sendMsg(
                                useModel = useModel,
                                livePeopleSwitch = livePeopleSwitch,
                                configId = configId,
                                configTypeId = configTypeId,
                                paymentInfoResponse = info
                        )
                    }
                }
            }
        }
    }


    /**
     * 代人支付
     */
    private fun setPayByOtherBtn(info: PaymentInfoResponse) {
        val view: TextView = findViewById(R.id.payByOtherBtn)
        // Shown only for collection bills that have a contract (contractId not 0).
        view.setVisible(isCollect && info.contractId != 0)
        view.onClick {
            // Passes the bill's own id, not the intent's paymentId.
            pushFlutter(FlutterRoute.HelpPayPage(info.id))
        }
    }

    /**
     * 发送
     */
    internal fun sendMsg(
        useModel: Int,
        livePeopleSwitch: Int,
        configId: Int?,
        configTypeId: Int?,
        paymentInfoResponse: PaymentInfoResponse
    ) {
        loading {
            // Sent as the request body. configId and configTypeId may be null values, and
            // noticeIds is a one-element list.
            val map = mutableMapOf(
                    "noticeIds" to listOf(paymentInfoResponse.noticeId),
                    "actionType" to paymentInfoResponse.actionType,
                    "useModel" to useModel,
                    "livePeopleSwitch" to livePeopleSwitch,
                    "configId" to configId,
                    "configTypeId" to configTypeId
            )

            val request = Net.jsonRetrofit.create(BillService::class.java)
            val response: SendMsgResponse = request.sendMessageForRecent(map)
            showMsg("催租信息已发送")
            // Reloads only when remStatus is 1, and does so without notifying the Flutter list.
            if (response.remStatus == 1) getBillInfo(true,
                    false)
        }
    }


    private fun setCancelVoidBtn(info: PaymentInfoResponse) {
        val canCancel = BillPermission.canCancel()
        val cancelVoidBtn: TextView = findViewById(R.id.cancelVoidBtn)
        // Visible only for voided bills (dealStatus 6) when the user may cancel.
        cancelVoidBtn.setVisible(info.dealStatus == 6 && canCancel)
        cancelVoidBtn.onClick {
            TipDialog(this).show("确定撤销该作废账单？") {
                revokeBill()
            }
        }
    }


    /**
     * 撤销作废账单
     */
    internal fun revokeBill() {
        loading {
            val request = Net.jsonRetrofit.create(BillService::class.java)
            // Uses the intent's paymentId, not info.id.
            request.revokeBill(paymentId)
            showMsg("操作成功")
            // This reload uses the default refreshList of true, so the Flutter list is notified.
            getBillInfo(false)
        }
    }

    private fun showMoreMenu() {
        // paymentType is still 0 before the first load, so neither edit nor void shows; type 4
        // shows both, and type 9 shows only edit.
        val showEdit = arrayOf(1, 2, 4, 5, 9, 10)
                .contains(paymentType)

        val showVoid = arrayOf(1, 2, 4, 6, 7, 11, 12, 13)
                .contains(paymentType)

        // False while info is null or when canSplit is anything but 1.
        val canSplit = info?.canSplit == 1

        val dialog = MoreMenu(
                this,
                canVoid = showVoid,
                canEdit = showEdit,
                canSplit = canSplit
        )
        dialog.show(this)
    }

    override fun editBill() {
        // The permission check runs before the null check on info, so the toast can still show
        // when no bill has loaded.
        if (!BillPermission.canEdit(paymentType)) {
            toast("暂无该操作权限，如有需要，请联系管理员")
            return
        }
        info?.let {
            when (it.splitStatus == 1) {
                true -> {
                    TipDialog(this).show("编辑账单后，将取消该账单的拆分设置，是否继续编辑？") {
                        toEditBill()
                    }
                }
                else -> {
                    toEditBill()
                }
            }
        }
    }


    private fun toEditBill() {
        // contractId is null if info has not loaded.
        val args = arrayOf("paymentId" to paymentId, "contractId" to info?.contractId, "paymentType" to paymentType)
        // Reloads only when the edit screen returns RESULT_OK.
        push<BillEditActivity>(*args, callback = { resultCode, _ ->
            if (resultCode == RESULT_OK) {
                getBillInfo(true)
            }
        })
    }

    override fun changeDate() {
        val canChangeDate = BillPermission.canChangeDate(paymentType)
        if (!canChangeDate) {
            toast("暂无该操作权限，如有需要，请联系管理员")
            return
        }
        // The dialog starts from the current deadline, which may be null.
        ChangeDateDialog(this, info?.deadLine).show { date ->
            loading {
                val request = Net.jsonRetrofit.create(BillService::class.java)
                // The bill id falls back to -1 when info is null.
                request.changeDeadline(info?.id ?: -1, hashMapOf("deadLine" to date))
                toast("修改成功")
                getBillInfo(false)
            }
        }
    }

    override fun voidBill() {
        if (!BillPermission.canVoid()) {
            toast("暂无该操作权限，如有需要，请联系管理员")
            return
        }
        // The title is empty and the buttons read 否/是.
        TipDialog(this).show(title = "", msg = "是否作废？", negativeTxt = "否", positiveTxt = "是") {
            loading {
                val request = Net.jsonRetrofit.create(BillService::class.java)
                request.voidBill(paymentId)
                showMsg("作废成功")
                // getBillInfo(false) already notifies the Flutter list by default, so the next
                // line sends that notification a second time.
                getBillInfo(false)
                notifyFlutter(NotificationKey.UpdateBillList)
            }
        }
    }

    /**
     * 账单拆分
     */
    override fun splitBill() {
        info?.apply {
            // origin is the first split entry's amount, or 0 when there are no splits.
            val origin = splitList?.firstOrNull()?.amount ?: 0.0f
            val context: Context = this@BillDetailActivity
            // The amounts are widened from Float to Double for the route arguments.
            val route = FlutterRoute.BillSplitPage(id, payment.toDouble(), rentAmount.toDouble(), origin.toDouble())
            val flutterIntent = context.newContainer(route.routeName, route.routeArguments as Serializable, true)
            // Throws IllegalArgumentException if this activity is not a FragmentActivity.
            require(context is FragmentActivity) { "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity" }
            context.push(flutterIntent) { resultCode, data ->
                if (resultCode == RESULT_OK) {
                    // flutter 页面返回的参数
                    val result = data?.getSerializableExtra("_args")
                    requireNotNull(result) { "extra data from flutter is null" }
                    require(result is HashMap<*, *>) {
                        "extra data from flutter is not the right type: " + HashMap::class.simpleName
                    }
                    // The boxed value is compared with 1 through equals, so a missing key or any
                    // other value skips the reload.
                    if (result["refresh"] == 1) {
                        getBillInfo(false)
                    }
                }
            }
        }
    }


    /**
     * 打印账单
     */
    private fun printBill(info: PaymentInfoResponse) {
        // SearchBtActivity returns the chosen Bluetooth devices in the "BluetoothDevice" extra.
        push<SearchBtActivity>(callback = { resultCode, data ->
            if (resultCode == RESULT_OK) {
                val extras = data?.extras
                // The list is null if the extras or the key are missing, and it is passed to print
                // as it is.
                val arrayList = extras?.getParcelableArrayList<BluetoothDevice>("BluetoothDevice")
                val printHelper = PrintHelper()
                printHelper.print(arrayList, info)
            }
        })
    }


    override fun onDestroy() {
        // Releases the form before the activity's own teardown.
        form.destroy()
        super.onDestroy()
    }

    /**
     * BaseActivity inflates this layout, so the findViewById calls above depend on its ids.
     */
    override fun buildView(): Int = R.layout.activity_bill_detail
}

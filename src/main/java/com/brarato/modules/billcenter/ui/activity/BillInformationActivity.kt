/*
 * Shows one bill in a form and lets the user send a rent reminder, go to payment, call the tenant
 * or print a receipt over Bluetooth. The presenter loads the bill each time the screen starts or
 * is pulled to refresh, then calls back into this view. createForm builds the form and keeps the
 * response for printing. showBillInfoData stores the phone, notice, action, payment-type and
 * contract values and retitles three form rows. The setText and setVisible callbacks drive the
 * bottom buttons, and printing connects each chosen device on an IO thread and writes the receipt
 * there.
 */
package com.brarato.modules.billcenter.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.lelive.iosactionsheet.IOSActionSheet
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.printer.SearchBtActivity
import com.printer.utils.BluetoothUtil
import com.printer.utils.PrintUtil
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.app.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.TextElement
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentZipResponse
import com.brarato.modules.billcenter.service.presenter.BillInformationPresenter
import com.brarato.modules.billcenter.service.presenter.view.BillInformationView
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.form.create.bill.CreateBillInfoForm
import com.brarato.ui.widget.EmptyFooter
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.NumberUtils
import com.brarato.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_bill_information.*

import org.jetbrains.anko.startActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * 功能：账单信息
 */
@RuntimePermissions
class BillInformationActivity : BaseMvpActivity<BillInformationView, BillInformationPresenter>(), View.OnClickListener, BillInformationView {

    /**
     * Set only by createForm; printInfo prints nothing while this is still null.
     */
    private var paymentZipResponse: PaymentZipResponse? = null
    //账单id
    private var paymentId: Int = 0
    //电话
    private var mMobilePhone: String? = null

    //催租时消息发送必需参数
    private var mNoticeId: Int? = null
    /**
     * Sent with mNoticeId to presenter.sendMessage when a reminder type is picked; either one
     * falls back to 0 while it is null.
     */
    private var mActionType: Int? = null

    //应收应付类型标识
    private var mPaymentType: Int? = null
    //合同 id
    private var mContractId: Int? = null

    /**
     * Kept so onDestroy can dismiss the rationale dialog if it is still showing.
     */
    private var mPhoneDialog: AlertDialog? = null


    companion object {
        //开启账单界面
        fun actionStart(context: Context, paymentId: Int) {
            // The extra key must match the one read in viewDidCreated.
            context.startActivity<BillInformationActivity>("paymentId" to paymentId)
        }
    }

    /**
     * The activity itself is passed for all three constructor arguments.
     */
    override fun createPresenter(): BillInformationPresenter = BillInformationPresenter(this, this, this)

    override fun viewDidCreated() {

        // Must run first, since the form callbacks and onDestroy use the lateinit mForm and would
        // throw if it were unset.
        mForm = Form(this, mRecyclerView)
        // Falls back to -1 when the extra is missing, and that id is then requested as-is.
        paymentId = intent.getIntExtra("paymentId", -1)

        initTitleBar()

        initRecyclerView()

        initSpringView()

        initView()
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_bill_info))
                .setLeftImageResource(R.drawable.back_icon).setLeftClickListener { (onBackPressed()) }
                .addAction(object : TitleBar.ImageAction(R.drawable.icon_printer) {
                    override fun performAction(view: View) {
                        // Request code 12 is the one onActivityResult checks to pick up the chosen
                        // printers.
                        skipActivityForResult(SearchBtActivity::class.java,12)
                    }
                })
                .addAction(object : TitleBar.ImageAction(R.drawable.icon_make_phone) {
                    override fun performAction(view: View) {
                        // Generated by PermissionsDispatcher from the annotations below; it runs
                        // showCallPhone once CALL_PHONE is granted, otherwise it routes to the
                        // rationale, denied or never-ask callbacks.
                        showCallPhoneWithPermissionCheck()//拨打电话
                    }
                })
    }


    //初始化 recyclerview
    private fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.addItemDecoration(SimpleDividerDecoration(context, true))
    }

    //初始化 springView
    private fun initSpringView() {
        // Only the top header pulls, so refresh works and load-more is inert, matching the empty
        // footer and the empty onLoadmore.
        mSpringView.setGive(SpringView.Give.TOP)
        mSpringView.setHeader(DefaultHeader(this))
        mSpringView.setFooter(EmptyFooter())
        mSpringView.setListener(object : SpringView.OnFreshListener {
            override fun onRefresh() {
                // Reloads the same bill; the presenter ends the pull animation through
                // onFinishFreshAndLoad.
                getBillInfo()
            }

            override fun onLoadmore() {
            }
        })
    }

    private fun initView() {
        //点击催租
        mRemindRecentTv.onClick(this)
        // 去收款
        mMoneyReceiveTv.onClick(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            //去收款
            R.id.mMoneyReceiveTv -> {
                // A null mPaymentType is not in the list and falls to the receivables screen; the
                // refund branch needs mContractId to be set by showBillInfoData, or the !! throws.
                if (mPaymentType in listOf(4,7,11)) {
                    startActivity<BillRefundActivity>("paymentType" to mPaymentType!!, "contractId" to mContractId!!)
                } else {
                    startActivity<BillReceivablesActivity>("paymentId" to paymentId)
                }
            }
            //点击催租
            R.id.mRemindRecentTv -> {
                showMsgTypeDialog()
            }
            else -> {
            }

        }
    }

    //显示消息的类型
    private fun showMsgTypeDialog() {
        IOSActionSheet.Builder(this)
                .styleId(R.style.IOSActionSheetStyleCustom)
                .otherButtonTitles(arrayListOf(
                        IOSActionSheet.ItemModel("仅发送催租信息"),
                        IOSActionSheet.ItemModel("发送收租链接", 1))
                )
                .titleStr("请选择催租类型")
                .itemClickListener(object : IOSActionSheet.IActionSheetListener {
                    override fun onActionSheetItemClick(sheet: IOSActionSheet?, index: Int, model: IOSActionSheet.ItemModel?) {
                        // The clicked index is passed through unchanged as the message type, and
                        // null ids are sent as 0.
                        mPresenter.sendMessage(mNoticeId ?: 0, mActionType ?: 0, index)
                    }
                }).show()
    }

    override fun onStart() {
        super.onStart()
        // Reloading in onStart also refreshes the bill when the user returns from the refund or
        // receivables screen.
        getBillInfo()
    }

    private fun getBillInfo() {
        // The Int id is widened to Long for the presenter.
        mPresenter.getBillInfo(paymentId.toLong())
    }

    override fun createForm(response: PaymentZipResponse) {
        // Kept so a later print job can read paymentInfoResponse from it.
        paymentZipResponse = response
        CreateBillInfoForm.create(mForm, response)

    }

    override fun showBillInfoData(response: PaymentInfoResponse) {
        // A hasPay value of 1 gives receivable wording; any other value, null included, gives
        // payable wording.
        val hasPay = response.hasPay//账务类型 应收 1  应付 2
        mMobilePhone = response.mobilePhone
        mActionType = response.actionType
        mNoticeId = response.noticeId
        mPaymentType = response.paymentType
        mContractId = response.contractId


        // The tags must match the elements CreateBillInfoForm creates; a missing element yields
        // null and its retitle is skipped by the safe call.
        val shouldElement = mForm.getElementByTag("should") as TextElement?
        val doneElement = mForm.getElementByTag("done") as TextElement?
        val dateElement = mForm.getElementByTag("date") as TextElement?
        shouldElement?.setTitle(if (hasPay == 1) "应收总额" else "应付总额")
        doneElement?.setTitle(if (hasPay == 1) "已收总额" else "已付总额")
        dateElement?.setTitle(if (hasPay == 1) "应收款日" else "应付款日")

    }


    override fun setTextNextBtnIn() {
        mMoneyReceiveTv.text = "去收款 →"
    }

    override fun setTextNextBtnOut() {
        mMoneyReceiveTv.text = "去付款 →"
    }

    override fun setTextRemindRented() {
        mRemindRecentTv.text = "今日已催租"
        // Disabling clicks stops a second reminder the same day; setTextRemindUnRent turns clicks
        // back on.
        mRemindRecentTv.isClickable = false
        mRemindRecentTv.setTextColor(ContextCompat.getColor(context, R.color.diverColor))
    }

    override fun setTextRemindUnRent() {
        mRemindRecentTv.text = "催租"
        mRemindRecentTv.isClickable = true
        mRemindRecentTv.setTextColor(ContextCompat.getColor(context, R.color.themeColor))
    }

    override fun setVisibleRemindRent(visible: Boolean) {
        mRemindRecentTv.setVisible(visible)
    }

    override fun setVisibleBottom(visible: Boolean) {
        mBottom.setVisible(visible)
    }

    override fun setVisibleNextBtn(visible: Boolean) {
        mMoneyReceiveTv.setVisible(visible)
    }

    override fun onFinishFreshAndLoad() {
        mSpringView.onFinishFreshAndLoad()
    }


    /** 拨打电话**/
    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    internal fun showCallPhone() {
        // TextUtils.isEmpty treats both null and "" as empty, so the !! below runs only with a
        // non-empty number.
        if (TextUtils.isEmpty(mMobilePhone)) {
            ToastUtils.showShort(this, getString(R.string.mobile_phone_is_null))

        } else {
            val intent = Intent()
            // ACTION_CALL dials straight away, which is why the CALL_PHONE permission is required.
            // The lint warning is suppressed because the generated wrapper checks that permission
            // first.
            intent.action = Intent.ACTION_CALL
            val data = Uri.parse("tel:" + mMobilePhone!!)
            intent.data = data
            startActivity(intent)
        }
    }

    /** 显示权限申请原因  */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    internal fun showRationaleForCallPhone(request: PermissionRequest) {

        // proceed() resumes the permission request and cancel() leads to showDeniedForCallPhone.
        mPhoneDialog = AlertDialog.Builder(this)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow) { dialog, _ ->
                    request.proceed()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.button_deny) { dialog, _ ->
                    request.cancel()
                    dialog.dismiss()
                }
                .show()

    }

    /** 权限拒绝  */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    internal fun showDeniedForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_denied)
    }

    /** 权限拒绝并勾选不再提醒 */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    internal fun showNeverAskForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain)
    }


    /**
     * 连接蓝牙设备
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 12 carries the device list under the
        // "BluetoothDevice" key.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {
                val bunde = data?.extras
                val printDevices = bunde?.getParcelableArrayList<BluetoothDevice>("BluetoothDevice")
                if (printDevices != null) {
                    print(printDevices)
                }
            }
        }


    }

    private fun print(printDevices: List<BluetoothDevice>) {
        for (device in printDevices) {
            // Each device gets its own stream, so several printers connect and print
            // independently.
            printer(device)
        }
    }

    /**

     * 打印
     */
    private fun printer(device: BluetoothDevice) {
        // Declared before assignment so the subscribe lambdas can capture it and dispose the
        // stream when they finish.
        var disposable: Disposable? = null
        // map and doOnNext sit above observeOn, so the connect and the socket writes run on the IO
        // thread, and only the result handling runs on the main thread. RxJava 2 rejects a null
        // from map as an error, so a null socket ends up in the error consumer.
        disposable = Observable.just(device)
                .map { device -> BluetoothUtil.connectDevice(device) }
                .doOnNext { bluetoothSocket ->
                    if (bluetoothSocket != null && bluetoothSocket.isConnected) {
                        printInfo(bluetoothSocket)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer label@{ bluetoothSocket ->

                    if (null != bluetoothSocket && !bluetoothSocket.isConnected) {
                        // Returning here skips close and dispose for a socket that did not
                        // connect.
                        ToastUtils.showShort(this, "打印机连接失败")
                        return@label
                    }
                    // The socket is closed only after doOnNext has finished writing the receipt.
                    bluetoothSocket?.close()
                    disposable?.dispose()
                }, Consumer<Throwable> { e ->
                    //连接失败提示
                    if (e.cause.toString() == "null") {
                        // A Throwable with no cause stringifies its cause as "null", which gets
                        // the generic failure toast. Any other error shows its full text.
                        ToastUtils.showShort(this, "打印机连接失败")
                        return@Consumer
                    }
                    ToastUtils.showShort(this, e.toString())
                    disposable?.dispose()
                })
    }

    private fun printInfo(bluetoothSocket: BluetoothSocket?) {
        // Without a socket or a loaded bill nothing is sent and no error is shown.
        if (bluetoothSocket != null && paymentZipResponse != null) {
            try {
                val printData: PaymentZipResponse? = paymentZipResponse
                val outputStream = bluetoothSocket.outputStream
                // Text is encoded as GBK before it is written to the printer stream.
                val printUtil = PrintUtil(outputStream, "GBK")
                printUtil.printAlignment(1)
                printUtil.printLargeText("收租单")
                printUtil.printLine()
                printUtil.printAlignment(0)
                printUtil.printLine()
                printUtil.printText("客户：${printData!!.paymentInfoResponse.firstName}")
                printUtil.printLine()
                printUtil.printText("地址：${printData!!.paymentInfoResponse.address}")
                printUtil.printLine(2)
                printUtil.printTwoColumn("费用项", "金额")
                printUtil.printLine()
                printUtil.printDashLine()
                var num = 0
                // A null record list prints no rows but still prints the totals.
                for (recordListBean in printData.paymentInfoResponse.recordList.orEmpty()) {
                    num++
                    val hasPay = recordListBean.hasPay
                    val typeName = recordListBean.typeName
                    // A record with hasPay 2 gets a "-" before its formatted amount. Every other
                    // record prints the plain amount.
                    val pay = if (hasPay == 2) "-" + NumberUtils.formatNum(recordListBean.amount)
                    else NumberUtils.formatNum(recordListBean.amount)
                    printUtil.printTwoColumn("$num $typeName", pay)
                    printUtil.printLine()

                    val rentStart = recordListBean.rentStart
                    val rentEnd = recordListBean.rentEnd
                    // The fixed label appears only when both ends are empty. If just one is empty,
                    // that side prints as empty text or as null.
                    val periodStr: String = if (rentStart.isNullOrEmpty() && (rentEnd.isNullOrEmpty())) {
                        "无关联周期"
                    } else {
                        "$rentStart 至 $rentEnd"
                    }
                    printUtil.printTwoColumn(periodStr, "")
                    // num starts at 1, so it equals the list size on the last record, and only the
                    // gaps between records get the double line.
                    if (num != printData.paymentInfoResponse.recordList?.size) {
                        printUtil.printLine(2)
                    }
                }
                printUtil.printDashLine()
                printUtil.printLine(2)
                // The three summary lines use the same receivable or payable wording as the form
                // titles in showBillInfoData.
                val payType = printData!!.paymentInfoResponse.hasPay

                printUtil.printText("${if (payType == 1) "应收总额" else "应付总额"}：${NumberUtils.formatNum(printData.paymentInfoResponse.payment)}")
                printUtil.printLine()
                printUtil.printText("${if (payType == 1) "已收总额" else "已付总额"}：${NumberUtils.formatNum(printData.paymentInfoResponse.recePayment)}")
                printUtil.printLine()
                printUtil.printText("${if (payType == 1) "应收款日" else "应付款日"}：${printData.paymentInfoResponse.deadLine}")
                // Five line feeds follow the receipt.
                printUtil.printLine(5)
            } catch (e: Exception) {
                e.printStackTrace()
                // printInfo runs on the IO thread, so the toast is posted to the UI thread.
                runOnUiThread { ToastUtils.showShort(this, "打印失败") }
            }
        }
    }

    //-------------------------------form block---------------------------------

    private lateinit var mForm: Form

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the generated PermissionsDispatcher handler, which calls the annotated
        // callbacks above.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        mForm.onDestroy()
        // Dismissing the dialog here keeps it from outliving the activity's window.
        mPhoneDialog?.dismiss()
    }

    override fun buildView(): Int {
        return R.layout.activity_bill_information
    }

}

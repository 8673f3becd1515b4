/*
 * Loads and shows one payment's bill details and sends rent reminders for it, passing results to a
 * BillInformationView. getBillInfo runs two BillService calls and zips their results into one
 * PaymentZipResponse, which getDataSuccess turns into view calls for the form, button labels and
 * visibility. Visibility depends on the paid flag, the payment type, the remaining amount and
 * permission codes checked through UserManager. sendMessage is separate; on success it shows a
 * toast and switches the reminder label.
 */
package com.brarato.modules.billcenter.service.presenter

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentPaysResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentZipResponse
import com.brarato.modules.billcenter.service.presenter.view.BillInformationView
import com.brarato.common.UserManager
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import java.util.HashMap

import kotlinx.coroutines.runBlocking

class BillInformationPresenter constructor(private val mContext: Context, private val mView: BillInformationView, override val provider: LifecycleProvider<*>) : BasePresenter<BillInformationView>(provider) {
    /**
     * 发送消息
     */

    fun sendMessage(noticeId: Int, actionType: Int, useModel: Int) {
        // The request body holds a list under "noticeIds" even though only one notice id is sent.
        val map = HashMap<String, Any>()
        map["noticeIds"] = listOf(noticeId)

        map["actionType"] = actionType
        map["useModel"] = useModel

        // Each suspend service call is wrapped in runBlocking inside fromCallable, so it runs when
        // the Observable is subscribed to, on the thread that subscription uses.
        Observable.fromCallable<Any> { runBlocking { Net.jsonRetrofit.create(BillService::class.java).sendMessageForRecent(map) } }.excute(
                provider,
                CommonSubscribe.newInstanceWithOutProgress<Any>() {
                    // This runs only in the success consumer, so the toast and label change happen
                    // only after the request succeeds.
                    ToastUtils.showShort(mContext, "催租信息已发送")
                    mView.setTextRemindRented()
                }

        )

    }

    /**
     * 账单信息
     */
    fun getBillInfo(paymentId: Long) {
        // Each fromCallable emits a single response, so the zip below produces exactly one
        // PaymentZipResponse, and only after both requests succeed; an error from either request
        // ends the zip without calling getDataSuccess.
        val detailObservable = Observable.fromCallable { runBlocking { Net.jsonRetrofit.create(BillService::class.java).getPaymentInfo(paymentId) } }
        val payOrderObservable = Observable.fromCallable { runBlocking { Net.jsonRetrofit.create(BillService::class.java).getPaymentPays(paymentId) } }
        Observable.zip(detailObservable, payOrderObservable,
                        BiFunction<PaymentInfoResponse, PaymentPaysResponse, PaymentZipResponse> { info, pays ->
                            PaymentZipResponse(info, pays)
                        }).excute(
                provider,
                CommonSubscribe.newInstanceWithOutProgress<PaymentZipResponse>(Consumer { t -> getDataSuccess(t) })
        )
    }

    /**
     * 账单信息返回处理
     */
    private fun getDataSuccess(zipResponse: PaymentZipResponse) {
        val data = zipResponse.paymentInfoResponse
        val status = data.status
        val remStatus = data.remStatus
        val paymentType = data.paymentType
        val leftPayment = data.leftPayment.toDouble()
        val hasPay = data.hasPay

        // Loading state is ended and the form and details are drawn before the labels and
        // visibility flags below are applied.
        mView.onFinishFreshAndLoad()
        mView.createForm(zipResponse)
        mView.showBillInfoData(data)

        //设置底部下一步
        if (hasPay != 1) {
            // Any hasPay value other than 1, such as 0 or 2, gets the "out" label.
            mView.setTextNextBtnOut()
        } else {
            mView.setTextNextBtnIn()
        }

        //设置催租
        if (remStatus != 1) {
            // This is the same label sendMessage sets after a reminder goes out.
            mView.setTextRemindRented()
        } else {
            mView.setTextRemindUnRent()
        }

        //权限
        val hasRemindRentPermission = UserManager.getInstance().hasPermission("NOTICES_S") && hasPay == 1
        val hasPermissionToEdit = status == 2
        val hasPermissionToNext = hasNextPermission(paymentType, leftPayment, hasPay)
        mView.setVisibleRemindRent(hasRemindRentPermission)
        // This value can be overwritten below. For example, with status 2, hasPay 0 and no
        // matching next permission, both other flags are false, so the bottom area is hidden even
        // though editing is allowed.
        mView.setVisibleBottom(hasPermissionToEdit)
        mView.setVisibleNextBtn(hasPermissionToNext)
        if (!hasPermissionToNext && !hasRemindRentPermission) {
            mView.setVisibleBottom(false)
        }
    }

    /**
     * Returns true if any branch matches, and each branch needs its own permission code. Types 1,
     * 2, 3, 6, 12 and 13 also need a nonzero remaining amount. Types 5, 8, 9 and 10 need hasPay 1
     * with the "_P" code or hasPay 2 with the "_F" code. Types 4, 7 and 11 need only the
     * permission. For example, type 5 with hasPay 2 and only "FMJBILL_F" held returns true. The
     * check leftPayment != 0.0 is exact, so a remaining amount of 0.001 counts as nonzero.
     */
    private fun hasNextPermission(paymentType: Int, leftPayment: Double, hasPay: Int): Boolean {
//        跳转层权限判断

        return (
                (UserManager.getInstance().hasPermission("FMBILL_P")
                && paymentType == 1 && leftPayment != 0.0)
                ||
                (UserManager.getInstance().hasPermission("COSTBILL_P")
                && paymentType == 2 && leftPayment != 0.0)
                ||
                (UserManager.getInstance().hasPermission("FMDBILL_P")
                && paymentType == 3 && leftPayment != 0.0)
                ||
                (UserManager.getInstance().hasPermission("FMDEBILL_P")
                && paymentType == 12 && leftPayment != 0.0)
                ||
                (UserManager.getInstance().hasPermission("FMJBILL_P")
                && paymentType == 5 && hasPay == 1)
                ||
                (UserManager.getInstance().hasPermission("FLJBILL_P")
                && paymentType == 8 && hasPay == 1)
                ||
                (UserManager.getInstance().hasPermission("HJBILL_P")
                && paymentType == 9 && hasPay == 1)
                ||
                (UserManager.getInstance().hasPermission("OJBILL_P")
                && paymentType == 10 && hasPay == 1)
                ||
                (UserManager.getInstance().hasPermission("FLBILL_P")
                && paymentType == 6 && leftPayment != 0.0)
                ||
                (UserManager.getInstance().hasPermission("FLDEBILL_P")
                && paymentType == 13 && leftPayment != 0.0)
                ||
                (UserManager.getInstance().hasPermission("FMJBILL_F")
                && paymentType == 5 && hasPay == 2)
                ||
                (UserManager.getInstance().hasPermission("FLJBILL_F")
                && paymentType == 8 && hasPay == 2)
                ||
                (UserManager.getInstance().hasPermission("HJBILL_F")
                && paymentType == 9 && hasPay == 2)
                ||
                (UserManager.getInstance().hasPermission("OJBILL_F")
                && paymentType == 10 && hasPay == 2)
                ||
                (UserManager.getInstance().hasPermission("FMTBILL_P")
                && paymentType == 4)
                ||
                (UserManager.getInstance().hasPermission("FLTBILL_P")
                && paymentType == 7)
                ||
                (UserManager.getInstance().hasPermission("FMTDBILL_P")
                && paymentType == 11)
                )

    }
}

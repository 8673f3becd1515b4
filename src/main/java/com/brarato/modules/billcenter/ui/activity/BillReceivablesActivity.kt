/*
 * Builds and submits the receivable-settlement form for the payment whose id comes from the
 * intent, filling in the hooks of BaseBillSettlementActivity. submit() validates the form and
 * rejects a transaction time that is not earlier than now, compared to the minute. It then gathers
 * every "_dispose" entry into prList and strips those keys. If a visible dispose element has
 * operType 3, a date picker asks for a reminder deadline first; otherwise the payload goes
 * straight to the final submit, which clears focus on EditThreeElement fields and calls the
 * presenter 500 ms later.
 */
package com.brarato.modules.billcenter.ui.activity

import android.os.Handler
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.showError
import com.brarato.ext.format
import com.brarato.ext.getInt
import com.brarato.ext.toDate
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse
import com.brarato.modules.billcenter.ui.form.CreateBillReceivablesForm
import com.brarato.ui.form.EditThreeElement
import com.brarato.ui.form.ReceiveElement
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class BillReceivablesActivity : BaseBillSettlementActivity() {
    /**
     * Defaults to -1 when the extra is missing, and getPaymentInfo then sends -1L to the
     * presenter.
     */
    private val paymentId by lazy {
        intent.getInt("paymentId", -1)
    }

    override fun showTitleName(hasPay: Int) {
        // Only hasPay == 1 gives the collect title; any other value, including 0, gives the pay
        // title.
        val titleName = if (hasPay == 1)
            getString(R.string.title_receivable_collect)
        else
            getString(R.string.title_receivable_pay)

        setToolbar(titleName)
    }

    override fun getPaymentInfo() {
        mPresenter.getPaymentInfo(paymentId.toLong())
    }

    override fun createFormReceivable(response: PaymentInfoResponse) {
        CreateBillReceivablesForm().create(mForm, response)
    }

    override fun createFormRefund(response: PaymentRefundResponse) {
    }

    override fun submit() {
        if (mForm.extIsNotValid()) return

        var container = mForm.getValues(true)

        //交易时间
        val payDate = container["payDate"] as String?
        val date = payDate?.toDate("yyyy-MM-dd HH:mm:ss")

        // Seconds are zeroed on both dates, so the comparison works at minute granularity; for
        // example, 10:30:59 against a current 10:30:12 gives 10:30:00 for both, which is not
        // before now and is rejected.
        date?.seconds = 0
        val nowDate = Date().apply { seconds = 0 }
        // When payDate is absent, date is null and the time check is skipped.
        if (date != null && !date.before(nowDate)) {
            showError("交易时间不能晚于当前时间")
            return
        }

        container["paymentId"] = paymentId
        var prList = ArrayList<ReceiveElement.Item>()
        var needSelectReminderDate = false

        //创建prList数组
        for (key in container.keys) {
            // Values under "_dispose" keys are cast straight to ReceiveElement.Item, so any other
            // type there throws.
            if (key.endsWith("_dispose")) {
                (container[key] as ReceiveElement.Item).also {
                    prList.add(it)
                    val disposeElement = mForm.getElementByTag(key) as? ReceiveElement
                    // Hidden elements still go into prList but can never trigger the reminder
                    // picker.
                    if (disposeElement != null && !disposeElement.isHidden) {
                        if (it.operType == 3) {
                            needSelectReminderDate = true
                        }
                    }
                }
            }
        }
        container["prList"] = prList

        // Removal happens in a second pass through the iterator, because removing keys inside the
        // for loop over container.keys would throw ConcurrentModificationException.
        val iterator = container.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val key = next.key
            if (key.endsWith("_dispose")) {
                iterator.remove()
            }

        }
        submit(needSelectReminderDate, container)

    }

    private fun submit(needSelectReminderDate: Boolean, container: HashMap<String, Any>) {
        if (needSelectReminderDate) {
            showNoticeTimePicker(container)
        } else {
            // No reminder needed, so the payload goes straight to the final submit.
            submit(container)
        }
    }

    private fun showNoticeTimePicker(container: HashMap<String, Any>) {
        val calendar: Calendar = Calendar.getInstance().apply {
            time = Date()
        }
        // The picker opens on today, and its month argument is zero-based like Calendar.MONTH, so
        // it is passed straight through.
        val dialog = DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val chooseTime = calendar.time
            val date = chooseTime.format()
            // Only the date fields are replaced, so the calendar keeps the current time of day
            // before format() is applied.
            container["deadLine"] = date
            submit(container)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        dialog.setTitle("选择下期提醒日期")

        // minDate is today, so past reminder dates cannot be picked.
        val minData = Calendar.getInstance()
        minData.time = Date()
        dialog.minDate = minData

        dialog.accentColor = ThemeCache.primary
        dialog.setOkColor(ThemeCache.primary)
        dialog.setCancelColor(ThemeCache.primary)

        dialog.show(supportFragmentManager, "time")
    }

    private fun submit(container: HashMap<String, Any>) {
        for (element in mForm) {
            if (element is EditThreeElement) {
                element.clearFocus()
            }
        }

         // Handler() binds to the calling UI thread's looper; submitReceivable runs 500 ms later
         // with the container already built before focus was cleared.
         Handler().postDelayed({
            mPresenter.submitReceivable(container)
        },500)
    }
}

/*
 * Callbacks through which the presenter drives the bill screen: build the form from the combined
 * bill and payment data, refresh the bill info, end refresh or load, and switch the texts and
 * visibility of the reminder, bottom bar and next button.
 */
package com.brarato.modules.billcenter.service.presenter.view

import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentZipResponse

/**
 * View side of the bill information screen (BillInformationActivity), driven by
 * BillInformationPresenter.
 */
interface BillInformationView {
    fun createForm(response: PaymentZipResponse)
    fun showBillInfoData(response: PaymentInfoResponse)
    fun onFinishFreshAndLoad()
    fun setTextNextBtnIn()
    fun setTextNextBtnOut()
    fun setTextRemindRented()
    fun setTextRemindUnRent()
    fun setVisibleRemindRent(visible: Boolean)
    fun setVisibleBottom(visible: Boolean)
    fun setVisibleNextBtn(visible: Boolean)
}

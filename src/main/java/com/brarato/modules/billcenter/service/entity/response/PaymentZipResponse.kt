package com.brarato.modules.billcenter.service.entity.response

/**
 * A bill's information and its payment records, fetched together (BillInformationPresenter).
 */
class PaymentZipResponse(val paymentInfoResponse: PaymentInfoResponse, val paymentPaysResponse: PaymentPaysResponse)

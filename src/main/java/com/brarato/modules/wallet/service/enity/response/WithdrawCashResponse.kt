/*
 * Parcelable withdrawal result; @Parcelize generates its parceling code from the constructor.
 */
package com.brarato.modules.wallet.service.enity.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WithdrawCashResponse(val errorCode: String?,val message:String):Parcelable

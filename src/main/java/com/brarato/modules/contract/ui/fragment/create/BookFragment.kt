/*
 * Builds a booking form for the house or room passed in the arguments, then validates it and
 * submits it. When the view is created, it requests blocked dates and the rent price in parallel.
 * Only after both replies arrive does it build the form with those days and the price, then refill
 * any values passed in. On the next button, phone and ID number checks run first; the values are
 * then merged with house identifiers and fixed defaults and handed to BaseSubmiter with the proof
 * images.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.os.Bundle
import android.widget.Toast
import com.brarato.app.ext.excute
import com.brarato.app.ext.extCommonBackDialog
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.DisableDateZipRentPrice
import com.brarato.modules.contract.service.entity.response.ShieldDatesResponse
import com.brarato.modules.house.service.api.HouseService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.RentPriceResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.form.create.CreateBookForm
import com.brarato.ui.fragment.BaseFormWithTitleFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.DateUtils
import com.brarato.utils.EmptyUtils
import com.brarato.utils.IdCardUtils
import com.brarato.utils.StatusBarUtil
import com.brarato.utils.image.Uploader
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.regex.Pattern

class BookFragment : BaseFormWithTitleFragment<Any, BasePresenter<Any>>() {
    companion object {
        /**
         * Arguments are expected to hold a SearchHouseResponse under "searchHouse" and may hold
         * prefilled form values under "value".
         */
        fun newInstance(bundle: Bundle?): BookFragment {
            val bookFragment = BookFragment()
            bookFragment.arguments = bundle
            return bookFragment
        }
    }

    override fun viewDidCreated() {
        super.viewDidCreated()
        setNextButton("创建预定")
        getDisableTimeAndRentPrice()
    }

    override fun setTitleBar(titleBar: com.brarato.base.widget.TitleBar) {
        // light is true when StatusBarLightMode returns 0; the close action asks for confirmation
        // through the back dialog before finishing the activity.
        val light = StatusBarUtil.StatusBarLightMode(_mActivity) == 0
        titleBar.hideStateBar(light)
        titleBar.defaultWhiteStyle(context, "", "预定", "关闭", null,
                TitleBar.TitleBarAction { context.extCommonBackDialog(Consumer { context.finish() }) })
    }

    private fun getDisableTimeAndRentPrice() {
        // Without a house there is nothing to query, so the screen closes with a toast instead of
        // building the form.
        val searchHouse = arguments?.getSerializable("searchHouse") as SearchHouseResponse?
        if (searchHouse == null) {
            Toast.makeText(context, "获取房源失败，请重试", Toast.LENGTH_SHORT).show()
            context?.finish()
            return
        }

        val disableDatesQuery = hashMapOf<String, Any>()
        disableDatesQuery["bizType"] = searchHouse.bizType
        disableDatesQuery["billType"] = 1
        // Blocked dates are looked up by room id when bizType is 2 and by house id otherwise, with
        // billType 1 sent alongside.
        val disableDates = BaseHttpMethod.getInstance().create(ContractService::class.java)
                .shieldDates(if (searchHouse.bizType == 2) searchHouse.roomId else searchHouse.houseId, disableDatesQuery)

        val priceQuery = hashMapOf<String, Any>()
        priceQuery["houseId"] = searchHouse.houseId
        priceQuery["roomId"] = searchHouse.roomId
        val rentPrice = BaseHttpMethod.getInstance().create(HouseService::class.java)
                .getRentPrice(priceQuery)

        // zip emits only after both requests have emitted, so the form is never built with just
        // one of the two results.
        val zip = Observable.zip(disableDates, rentPrice,
                BiFunction<CommonResponse<ShieldDatesResponse>, RentPriceResponse, DisableDateZipRentPrice> { t1, t2 ->
                    DisableDateZipRentPrice(t1, t2)
                })


        zip.excute(this, CommonSubscribe.newInstanceWithOutProgress(context,
                Consumer { t ->
                    val disableCalendars = arrayListOf<Calendar>()
                    val disableDates = t.disableDates.data

                    // Each blocked range is expanded into single Calendar days; a null or empty
                    // list leaves every day selectable.
                    if (disableDates != null && disableDates.isNotEmpty()) {
                        for (dateRange in disableDates) {
                            disableCalendars.addAll(DateUtils.dateRangeToCalendars(dateRange.startDate, dateRange.endDate))
                        }
                    }

                    // The form must exist before setValue, so the prefilled values are applied
                    // only after create.
                    CreateBookForm.create(getForm(), disableCalendars.toTypedArray(), t.rentPrice)
                    val formValue = arguments?.getSerializable("value") as HashMap<String, Any>?
                    if (formValue != null) {
                        getForm().setValue(formValue)
                    }
                }))
    }

    override fun clickNext() {
        if (getForm().extIsNotValid()) return
        getForm().getValue(false).subscribe { values ->
            if (EmptyUtils.isNotEmpty(values["mobilePhone"])) {
                // Eleven digits starting 13 to 19, e.g. 13812345678 passes and 12812345678 fails;
                // the check runs only when a phone number was entered.
                val regexPhone = "^(13|14|15|16|17|18|19)\\d{9}\$"
                if (!Pattern.matches(regexPhone, values["mobilePhone"] as String)) {
                    Toast.makeText(context, "请输入有效的电话号码", Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
            }
            if (EmptyUtils.isNotEmpty(values["idNum"])) {
                val idNum = values["idNum"] as String
                // Type 1 gets the full identity card check; any other type only needs at least
                // four characters, so "A12" is rejected.
                if (values["idNumType"] == 1) {
                    if (!IdCardUtils.validateCard(idNum)) {
                        Toast.makeText(context, "请输入有效的身份证号", Toast.LENGTH_SHORT).show()
                        return@subscribe
                    }
                } else {
                    if (idNum.length < 4) {
                        Toast.makeText(context, "请输入有效的证件号", Toast.LENGTH_SHORT).show()
                        return@subscribe
                    }
                }
            }
            createBook(values)
        }
    }

    private fun createBook(formValue: Map<String, Any>) {
        val params = getValues(formValue)
        // submit2server is true only when BOOK_TYPE equals the integer 2; a missing key or any
        // other value gives false.
        val submit2server = params["BOOK_TYPE"] == 2
        BaseSubmiter.submit(
                context, params, BookSubmitService(submit2server), BookSubmitSucceed(this@BookFragment), null, 2, BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof)
        )
    }


    private fun getValues(_formValue: Map<String, Any>): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // Form values are copied first, so the fixed keys set below overwrite any form field with
        // the same name.
        params.putAll(_formValue)
        // Reads the same "searchHouse" argument that was checked when the form loaded, tying the
        // booking to that house, room and bizType.
        val searchHouse = arguments?.getSerializable("searchHouse") as SearchHouseResponse
        params["houseId"] = searchHouse.houseId
        params["roomId"] = searchHouse.roomId
        params["bizType"] = searchHouse.bizType
        params["constate"] = 0
        params["billType"] = 1
        params["gender"] = 1
        params["country"] = 1
        params["occupation"] = 32
        params["telephoneCode"] = "+86"
        params["paidType"] = 2
        params["yearType"] = 1
        return params
    }


}

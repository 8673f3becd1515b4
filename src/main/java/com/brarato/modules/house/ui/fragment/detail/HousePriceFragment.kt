/*
 * Edits one rent price through a form. The form is prefilled from the value of a PushElement
 * passed in the arguments and is shaped by an integer price type. On save, the form values become
 * a RentPrice whose months come from the price type. That price is written back into the same
 * PushElement, and the screen pops.
 */
package com.brarato.modules.house.ui.fragment.detail

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarato.R
import com.brarato.app.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.PushElement
import com.brarato.service.entity.response.RentPrice
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.form.create.CreateRentPriceForm
import com.brarato.ui.widget.TitleBar

class HousePriceFragment : BaseMyFragment() {
    private lateinit var form: Form
    private var priceType = 0
    private lateinit var pushElement: PushElement<RentPrice>

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.base_title_recycle_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle()
        form = Form(context, view!!.findViewById<RecyclerView>(R.id.recyclerView))

        arguments?.let {
            // The !! throws if the bundle holds no "pushElement".
            pushElement = it.getParcelable("pushElement")!!

            priceType = it.getInt("priceType")
            // The form is only built when arguments exist.
            createForm(priceType)
        }
    }

    private fun initTitle() {
        view!!.findViewById<TitleBar>(R.id.titleBar).defaultGrayStyle(context, "", "定价", "保存") {
            save()
        }
        view!!.findViewById<TitleBar>(R.id.titleBar).setLeftImageResource(R.drawable.back_icon)
            .setOnClickListener { pop() }
    }

    private fun save() {
        // Nothing is saved, and the screen stays open, while the form does not pass validation.
        if (form.extIsNotValid()) return

        form.getValues(false).let { map ->
            val price = RentPrice(map)
            // number of months covered by the selected price type
            val months = when (priceType) {
                // For example, price type 3 stores 6 months. Types outside 1 to 4 fall back to 1.
                1 -> 1
                2 -> 3
                3 -> 6
                4 -> 12
                else -> 1
            }

            price.months = months
            // The value is written into the element the caller passed in, so the caller sees the
            // new price after pop.
            pushElement.setValue(price)
            pop()

        }
    }

    fun createForm(priceType: Int) {
        CreateRentPriceForm.create(form, priceType, pushElement.value)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        form.onDestroy()
    }

    companion object {
        /**
         * The bundle should carry a "pushElement" parcelable and a "priceType" int.
         */
        fun newInstance(bundle: Bundle): HousePriceFragment {
            val fragment = HousePriceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

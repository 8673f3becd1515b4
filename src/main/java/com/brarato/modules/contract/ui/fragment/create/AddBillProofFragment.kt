/*
 * Builds a two-field form, a payment-type picker and a proof-image selector, so a bill proof can
 * be attached. Arguments pass an owner flag that picks the option list, plus optional earlier
 * values to restore. The form must be created before restoring, because restoring finds elements
 * by tag. On finish, a valid form's values are posted on EventBus and the fragment pops itself.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.common.UserManager
import com.brarato.enumpackage.EventBusEnum
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.form.ImageSelectorElement
import faraday.utils.FaradayMedia
import kotlinx.android.synthetic.main.base_title_recycle_button_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * 添加账单凭证 fragment
 */
class AddBillProofFragment : BaseMyFragment() {

    lateinit var form: Form

    /**
     * Earlier form values passed in by the caller; stays null unless every key is a String.
     */
    private var values: Map<String, Any?>? = null

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.base_title_recycle_button_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_next.text = "完成"
        initTitleBar()
        var isOwner = false
        arguments?.let {
            // The bundle must hold a Boolean under isOwner, or the cast fails.
            isOwner = it.get("isOwner") as Boolean
            values = (it.get("values") as? Map<*, *>)?.takeIf { it.keys.all { k -> k is String } }
                    as? Map<String, Any?>
        }
        createForm(isOwner)
        values?.let { vs ->
            vs.get("receType")?.let { rt ->
                UserManager.receTypeList(isOwner).asSequence().filter { it.id == rt as Int }.elementAtOrNull(0)?.let {
                    @Suppress("UNCHECKED_CAST")
                    (form.getElementByTag("receType") as? PickerElement<IdentifiableModel>)?.setValue(it)
                }
            }
            vs.get("proofImages")?.let { pm ->
                (form.getElementByTag("proofImages") as? ImageSelectorElement)?.let {
                    @Suppress("UNCHECKED_CAST")
                    it.setValue(if (pm is List<*> && pm.all { it is FaradayMedia }) pm as List<FaradayMedia> else null)
                }
            }
        }

        btn_next.setOnClickListener {
            // An invalid form stops here, so no event is posted and the fragment stays open.
            if (form.extIsNotValid()) return@setOnClickListener
            val values = form.getValues(false)
            EventBus.getDefault()
                .post(ActivityEvent(EventBusEnum.EVENTBUS_ADD_BILL_PROOF_FINISHED, values))
            // The event is posted before popping, so the values reach subscribers even as this
            // fragment leaves.
            pop()

        }
    }

    private fun initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.icon_black_back)
        titleBar.defaultWhiteStyle(requireContext(), "", "凭证", "", {
            pop()
        }, null)
    }

    companion object {
        fun newInstance(bundle: Bundle?): AddBillProofFragment {
            val fragment = AddBillProofFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun createForm(isOwner: Boolean) {
        // Runs from onViewCreated, so view is already set and the recycler view is found.
        form = Form(requireContext(), view?.findViewById<RecyclerView>(R.id.recyclerView))
        val elements: MutableList<Element<*>> = mutableListOf()

        val receTypeList = UserManager.receTypeList(isOwner)
        // The default falls back in order: the stored default, then the option described as 其他,
        // then the first option, then null. For example, with no stored default and options [现金,
        // 其他], 其他 is chosen.
        var defaultType: IdentifiableModel? = UserManager.getDefaultRaceType(isOwner)

        if (defaultType == null) {
            defaultType = receTypeList.asSequence().filter { it.description == "其他" }.elementAtOrNull(0)
        }

        elements += PickerElement.createInstance<IdentifiableModel>("receType")
                .setOptions(receTypeList)
                .setOptionToString { it.description }
                .setTitle("支付方式")
                .setValueToServer { hashMapOf(it.tag to (it.value as IdentifiableModel?)?.id) }
                .setValue(defaultType ?: if (receTypeList.isNotEmpty()) receTypeList[0] else null)

        elements += ImageSelectorElement("proofImages").setTitle("凭证")

        form.replaceElements(elements)
    }
}

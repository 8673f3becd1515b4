/*
 * Shows a titled form row with a scan button that opens a Flutter OCR page and turns its result
 * into an OcrResult. Tapping the button builds a container intent for the OcrPage route and pushes
 * it for a result. The returned "_args" map is unpacked into name, idNum, address, gender and
 * images, then handed to the callback set through onScan. The auth flag decides whether the button
 * shows, and reloadAuth changes it and redraws the row.
 */
package com.brarato.modules.contract_tenant.element

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.ext.setTintColor
import com.brarato.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.image.ServerImage
import com.brarato.service.entity.response.OcrResult
import faraday.bridge.FlutterRoute
import faraday.newContainer
import java.io.Serializable

/**
 * auth hides the scan button while true; isOwner is passed only to the OCR route.
 */
class OcrElement(private var auth: Boolean, private var isOwner: Boolean) :
    Element<String>(KEY) {
    companion object {
        const val KEY = "ocr"
        /**
         * Returns null when the form has no element under KEY or that element is not an
         * OcrElement.
         */
        fun get(form: Form): OcrElement? {
            return form.getElementByTag(KEY) as? OcrElement
        }
    }

    /**
     * If no callback is registered, a successful scan is still parsed but its result is dropped.
     */
    private var onScan: ((OcrResult) -> Unit)? = null


    init {
        setLayoutId(R.layout.element_ocr)
        title = "承租人信息"
        setDecoration(false)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.itemView.findViewById<TextView>(R.id.titleTxt).text = title

        val ocrBtn = helper.itemView.findViewById<ImageView>(R.id.ocrBtn)
        ocrBtn.setTintColor()
        ocrBtn.setVisible(!auth)

        ocrBtn.onClick {
            takeOcr()
        }
    }

    /**
     * Returns this so the callback can be chained while the form is built.
     */
    fun onScan(onScan: (OcrResult) -> Unit): OcrElement {
        this.onScan = onScan
        return this
    }

    /**
     * reload makes convert run again, which applies the new button visibility.
     */
    fun reloadAuth(auth: Boolean) {
        this.auth = auth
        reload()
    }


    private fun takeOcr() {
        val context = context
        val route = FlutterRoute.OcrPage(isOwner, true)
        val intent = context.newContainer(route.routeName, route.routeArguments as Serializable, true)
        // The check runs after the intent is built but before anything is pushed, so a context
        // that is not a FragmentActivity throws here and no page opens.
        require(context is FragmentActivity) { "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity" }

        // Only RESULT_OK is handled, so a cancelled page leaves onScan uncalled.
        context.push(intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                // The flutter page returns its result under the "_args" extra
                val args = data?.getSerializableExtra("_args")
                requireNotNull(args) { "extra data from flutter is null" }
                require(args is HashMap<*, *>) { "extra data from flutter is not the right type: ${HashMap::class.simpleName}" }

                val map = args as Map<*, *>
                // name and idNum use hard casts and throw if missing or not Strings, while address
                // and gender may be absent and become null.
                val name = map["name"] as String
                val idNum = map["idNum"] as String
                val address = map["address"] as String?
                val gender = map["gender"] as Int?

                val imageMap = map["images"] as List<Map<String, String>>
                // Each image map becomes one ServerImage built from its "extName" entry, an empty
                // string and its "name" entry, keeping list order.
                val images = imageMap.map {
                    ServerImage(it["extName"], "", it["name"] as String)
                }

                onScan?.invoke(OcrResult(name, idNum, gender, address, images))
            }
        }
    }
}

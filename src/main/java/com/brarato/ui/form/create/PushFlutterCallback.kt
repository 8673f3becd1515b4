/*
 * Adapts an activity result into a callback that takes a map. Results other than RESULT_OK are
 * ignored. Otherwise the "_args" extra must be present and be a HashMap, or it throws, and it is
 * passed on as a string-keyed map.
 */
package com.brarato.ui.form.create

import android.app.Activity
import android.content.Intent
import android.os.Build
import java.io.Serializable

class PushFlutterCallback(val callback: (HashMap<String, Any?>) -> Unit) :  (Int, Intent?) -> Unit {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    inline fun <reified T : Serializable> Intent?.getSerializableCompat(key: String): T? = when {
        this == null -> null
        // From API 33 the typed lookup is used, while older versions use the deprecated untyped
        // call and a safe cast.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializableExtra(key, T::class.java)
        else -> getSerializableExtra(key) as? T
    }

    override fun invoke(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        val extraData = requireNotNull(data.getSerializableCompat<Serializable>("_args")) {
            "extra data from flutter is null"
        }
        require(extraData is HashMap<*, *>) {
            "extra data from flutter is not the right type: ${HashMap::class.simpleName}"
        }
        // Keys are not checked, so a non-String key fails only when it is used.
        @Suppress("UNCHECKED_CAST")
        callback(extraData as HashMap<String, Any?>)
    }
}

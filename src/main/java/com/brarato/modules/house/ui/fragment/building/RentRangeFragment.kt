/*
 * Middle step: merges the rent-range form with the map received from the address step, turns
 * checked floor_ entries into a sorted floor array, gathers building fields into a nested building
 * map, and starts BuildingDetailFragment with the result.
 */
package com.brarato.modules.house.ui.fragment.building

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.brarato.ui.widget.TitleBar
import com.brarato.form.ext.extIsNotValid
import com.brarato.modules.house.ui.fragment.BaseCreateHouseFragment
import com.brarato.ui.form.create.CreateRentRangeForm
import java.io.Serializable

class RentRangeFragment : BaseCreateHouseFragment() {

    companion object {
        fun newInstance(value: Map<String, Any>): RentRangeFragment {
            val fragment = RentRangeFragment()
            fragment.arguments = bundleOf("value" to value)
            return fragment
        }
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private val value: Map<String, Any>? by lazy {
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("value", Serializable::class.java)
        } else {
            arguments?.getSerializable("value")
        }
        // accepted only as a map with String keys and non-null values
        (serializable as? Map<*, *>)?.takeIf { map ->
            map.keys.all { it is String } && map.values.all { it != null }
        } as Map<String, Any>?
    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.removeAllActions()
        titleBar.setTitle("出租范围")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CreateRentRangeForm.create(form)
    }

    override fun onNext() {
        if (form.extIsNotValid()) {
            return
        }
        val value = form.getValues(false)
        this.value?.let {
            // The received values are put after the form's values, so on a shared key the earlier
            // step's value wins.
            value.putAll(it)
        }
        val floors = ArrayList<Int>()
        value.filter { it.key.startsWith("floor_") }.forEach { (k, v) ->
            if (v == true) {
                val floor = k.removePrefix("floor_").toIntOrNull()
                if (floor != null) {
                    floors.add(floor)
                }
            }
        }
        floors.sort()
        val buildings: MutableMap<String, Any> = hashMapOf<String, Any>().apply {
            value["totalFloor"]?.let {
                put("totalFloor", it)
            }
            value["houseNum"]?.let {
                put("houseNum", it)
            }
        }
        value.toMutableMap().apply {
            put("floors", floors.toTypedArray())
            this["flatname"]?.let {
                buildings.put("flatname", it)
            }
            // The top-level building value is read here, before the next put replaces the building
            // key with the nested map.
            this["building"]?.let {
                buildings.put("building", it)
            }
            this["cell"]?.let {
                buildings.put("cell", it)
            }
            put("building", buildings)
        }.let {
            start(BuildingDetailFragment.newInstance(it))
        }
    }

}

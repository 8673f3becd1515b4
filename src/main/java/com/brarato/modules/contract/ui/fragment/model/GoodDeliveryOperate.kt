/*
 * Loads goods-delivery resources for a house and room into a form, and turns JSON strings of room
 * items or living costs into push elements for a form's element list. getDefaultItems sends
 * bizType, houseId, roomId and type to the service. When the call returns, type 1 routes the data
 * to the room-items setter and any other type to the living-cost setter. Each setter writes one
 * form value under the key roomItems or preLivingCost. The create*Element methods first parse the
 * string through getRoomItems or getLivingCosts. They add an element only when the parsed list is
 * non-empty, and a click hands that element to the caller's callback.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.google.gson.Gson
import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.utils.LogUtil
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.PushElement
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.api.GoodsDeliveryService
import com.brarato.service.entity.response.ContractResource
import org.json.JSONArray

class GoodDeliveryOperate{

    companion object {
        fun getDefaultItems(
            form: Form,
            type: Int,
            bizType: Int,
            houseId: Int,
            roomId: Int,
            lifecycleProvider: LifecycleProvider<*>
                ) {
            val map = HashMap<String, Any>()
            map["bizType"] = bizType
            map["houseId"] = houseId
            map["roomId"] = roomId
            map["type"] = type

            // The service is created anew on each call from the shared Retrofit instance, and
            // lifecycleProvider is passed on to enqueue with the request.
            val service = Net.rxRetrofit.create(GoodsDeliveryService::class.java)
            service.getRoomItems(map).enqueue(lifecycleProvider) {
                // Any type other than 1, such as 0 or 2, goes to setLivingCostValue.
                if(type == 1) setRoomItemsValue(it.data, form)else setLivingCostValue(it.data, form)
            }
        }

        private fun setRoomItemsValue(contractResources : List<ContractResource>, form : Form){

            // An empty response sets nothing, so the form keeps whatever roomItems value it
            // already had.
            if(contractResources.isEmpty()) return
            val roomItemsNew = RoomItems()
            val items = mutableListOf<RoomItem>()
            contractResources.forEach {
                // Each ContractResource is copied field by field into a RoomItem.Server and
                // converted, so the items keep the response order.
                val server = RoomItem.Server(it.typeId, it.subTypeId, it.itemId, it.way, it.count, it.remark)
                items.add(server.serverToRoomItem())
            }
            roomItemsNew.roomItems = items
            val map = HashMap<String, Any>()
            map["roomItems"] = roomItemsNew
            // Uses the same key, roomItems, as the element built in createRoomItemsElement.
            form.setValue(map)
        }

        private fun setLivingCostValue(contractResources: List<ContractResource>, form: Form){
            if(contractResources.isEmpty()) return
            val livingCosts = LivingCosts()
            val values = mutableListOf<LivingCost>()
            contractResources.forEach {

            }
            livingCosts.livingCosts = values
            val map = HashMap<String, Any>()
            // Uses the same key, preLivingCost, as the element built in createLivingCostElement.
            map["preLivingCost"] = livingCosts
            form.setValue(map)
        }

        /**
         * 根据服务器返回数据构建 RoomItems
         */
        fun getRoomItems(roomItemsStr : String): ArrayList<RoomItem> {
            val gson = Gson()
            val values = ArrayList<RoomItem>()
            // A failure is logged and the items parsed before it are still returned. For example,
            // a malformed third entry yields the first two items, while an unparsable string
            // yields an empty list.
            try {
                val jsonArray = JSONArray(roomItemsStr)
                for (i in 0 until jsonArray.length()){
                    // Each array entry is turned back into JSON text so Gson can map it onto
                    // RoomItem.Server.
                    val jsonObject =  jsonArray.get(i).toString()
                    val server = gson.fromJson(jsonObject, RoomItem.Server::class.java)
                    values.add(server.serverToRoomItem())
                }
            }catch (e : Exception){
                LogUtil.w(e.toString())
            }
            return values
        }
        fun getLivingCosts(livingCostStr : String): ArrayList<LivingCost> {
            val gson = Gson()
            val values = ArrayList<LivingCost>()
            try {
                val jsonArray = JSONArray(livingCostStr)
                for (i in 0..jsonArray.length()){

                }
            }catch (e : Exception){
                LogUtil.w(e.toString())
            }
            return values
        }

        fun createRoomItemsElement(roomItemsStr : String, elements : MutableList<Element<*>>, method : (Element<RoomItems>) -> Unit){
            val roomItems = RoomItems()
            roomItems.roomItems = getRoomItems(roomItemsStr)
            // No element is added when parsing yields nothing, including when the first entry
            // already fails.
            if(roomItems.roomItems.isNullOrEmpty()) return
            val element = PushElement.createElement<RoomItems>("roomItems")
                .onClick {
                    // Passes the clicked element to the caller's callback.
                    method(it)
                }
                .setValue(roomItems)
                .setTitle("房间物品")
                .setDisplayValue {
                    "查看"
                }
            elements.add(element)
        }
        fun createLivingCostElement(livingCostStr : String, elements : MutableList<Element<*>>, method : (Element<LivingCosts>) -> Unit){
            val livingCosts = LivingCosts()
            livingCosts.livingCosts = getLivingCosts(livingCostStr)
            // No element is added when no living costs were parsed.
            if(livingCosts.livingCosts.isNullOrEmpty()) return
            val element = PushElement.createElement<LivingCosts>("preLivingCost")
                .onClick {
                    method(it)
                }
                .setValue(livingCosts)
                .setDisplayValue {
                    "查看"
                }
                .setTitle("生活费用")
            elements.add(element)
        }
    }
}

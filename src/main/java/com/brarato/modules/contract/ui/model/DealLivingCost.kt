/*
 * Prepares living-cost entries for a submit that uploads images first. dealLivingCost puts each
 * entry's images into the value map under an indexed key and records that key for upload with the
 * contract prefix. dealImages later writes the uploaded images back into the matching entry by
 * that index.
 */
package com.brarato.modules.contract.ui.model

import com.google.gson.Gson
import com.brarato.modules.contract.ui.fragment.model.LivingCost
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.image.Uploader

class DealLivingCost {

    companion object {

        fun dealLivingCost(values: HashMap<String, Any>, serverList: List<LivingCost.Server>): List<SubmitValueWithImagesToServer.ImageKey> {
            val imgkeys: ArrayList<SubmitValueWithImagesToServer.ImageKey> = ArrayList();

            // The index is the entry's position in serverList, so the third entry with images gets
            // the key livingCost_image_2, and dealImages parses 2 back out of it.
            serverList.map { it.imageList }
                    .forEachIndexed { index, imgs ->
                        if (!imgs.isNullOrEmpty()) {
                            val key = "livingCost_image_$index"
                            values[key] = imgs
                            imgkeys.add(BaseSubmiter.imageKey(key, Uploader.Prefix.contract))
                        }
                    }
            values["livingCost"] = Gson().toJson(serverList)
            return imgkeys
        }

        fun dealImages(serverValue: MutableMap<String, Any>, entity: SubmitValueWithImagesToServer.UploadImageEntity) {
            if (entity.key.startsWith("livingCost_image_")) {
                // Expects the map to hold the entry list under preLivingCost; otherwise this cast
                // fails.
                val livingCosts = serverValue["preLivingCost"] as List<LivingCost.Server>
                val index = entity.key.replace("livingCost_image_", "").toInt()
                livingCosts[index].images = entity.images
                serverValue["livingCost"] = Gson().toJson(livingCosts)

            } else {
                serverValue[entity.key] = Gson().toJson(entity.images)
            }
        }
    }
}

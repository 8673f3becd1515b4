/*
 * Edits the photo lists of a house or room. Existing images arrive as JSON in the "images" extra.
 * Image labels are fetched from the network, and the form is built only once they arrive. In room
 * rent the images are split into a room group and a common-area group; otherwise all images go
 * into one group. onSave uploads each group on the IO dispatcher, rewrites every image's URL with
 * the uploaded name, sends both lists in one ImageParams request, then finishes.
 */
package com.brarato.modules.house.detail.form

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.ext.GsonType
import com.brarato.ext.getString
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.api.ImageApi
import com.brarato.modules.house.detail.bean.HouseImage
import com.brarato.modules.house.detail.bean.ImageParams
import com.brarato.modules.house.detail.element.HouseImageElement
import com.brarato.modules.house.detail.model.HouseModel
import com.brarato.service.entity.litepal.Feature
import com.brarato.image.ImageManager
import faraday.utils.FaradayMedia
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement

import java.lang.reflect.Type

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ImageForm(val activity: BaseActivity, recyclerView: RecyclerView) {

    /**
     * Every image from the intent; room rent splits it by isCommon, 2 for the room and 1 for
     * common areas.
     */
    private val data: ArrayList<HouseImage>

    private val form = Form(activity, recyclerView)

    init {
        val gson = Gson()
        val images = activity.intent.getString("images")

        require(HouseImage::class.java != Any::class.java) { "Generic Type should not be Any!" }
        // An empty extra gives an empty list and is not parsed.
        data = if (images.isEmpty()) {
            arrayListOf<HouseImage>()
        } else {
            // GsonType is given ArrayList with HouseImage as its type argument, so the parsed
            // elements are HouseImage objects.
            gson.fromJson<ArrayList<HouseImage>>(
                images,
                GsonType(ArrayList::class.java, arrayOf<Type>(HouseImage::class.java))
            )
        }

        // If the label request returns null data, create is never called and the form stays empty.
        activity.loading {
            val labels = Net.jsonRetrofit.create(ImageApi::class.java).getImgLabel().data
            labels?.let {
                create(labels)
            }
        }
    }

    private fun create(labels: List<Feature>) {
        val list = labels.filter {
            it.status == 1
        }.toMutableList()

        if (HouseModel.isRoomRent()) {
            roomRent(list)
        } else {
            entireRent(list)
        }
    }

    private fun roomRent(labels: List<Feature>) {
        // The room group is ordered by ascending isCover.
        val roomImages = data.filter { it.isCommon == 2 }.sortedBy { it.isCover }
            .toMutableList()
        val houseImages = data.filter { it.isCommon == 1 }.toMutableList()

        val elements = mutableListOf<Element<out Any>>()
        elements.add(TxtElement.lightTitle("房间照片"))
        elements.add(HouseImageElement("roomImg").setLabels(labels).setCover(true).setValue(roomImages))
        elements.add(TxtElement.lightTitle("公共区域照片"))
        elements.add(HouseImageElement("houseImg").setLabels(labels).setValue(houseImages))
        elements.add(DividerElement.bottom())
        form.replaceElements(elements)

    }

    private fun entireRent(labels: List<Feature>) {
        val elements = mutableListOf<Element<out Any>>()
        elements.add(TxtElement.lightTitle("房间照片"))
        // Entire rent shows every image, whatever its isCommon value, in a single group that
        // allows a cover.
        elements.add(HouseImageElement("houseImg").setLabels(labels).setCover(true).setValue(data))
        elements.add(DividerElement.bottom())
        form.replaceElements(elements)
    }

    fun onSave() {
        if (form.extIsNotValid()) return

        activity.loading {
            val roomImages = HouseImageElement.getValues("roomImg", form)
            val houseImages = HouseImageElement.getValues("houseImg", form)

            val roomImgs = uploadImages("room_image", roomImages, 2)

            val houseImgs = uploadImages(housePrefix(), houseImages, 1)

            // In room rent the common-area list is the fourth argument and the room list the
            // fifth; otherwise the fourth is null and the single group goes fifth.
            val params = if (HouseModel.isRoomRent()) {
                ImageParams(
                    HouseModel.houseId,
                    HouseModel.roomId,
                    HouseModel.bizType,
                    houseImgs,
                    roomImgs
                )
            } else {
                ImageParams(HouseModel.houseId, HouseModel.roomId, HouseModel.bizType, null, houseImgs)
            }

            Net.jsonRetrofit.create(HouseDetailApi::class.java).putImages(params)
            toast("保存成功")
            // No data intent is returned, so the caller gets only RESULT_OK.
            activity.setResult(Activity.RESULT_OK, null)
            activity.finish()
        }

    }

    /**
     * 协程上传
     */
    private suspend fun uploadImages(
        prefix: String,
        images: List<HouseImage>,
        isCommon: Int
    ): List<HouseImage> {
        // Suspends onSave until the IO coroutine resumes it with the updated list or with the
        // exception it caught.
        return suspendCancellableCoroutine {

            GlobalScope.launch(Dispatchers.IO) {
                try {
                val urls = images.map {
                    it.imageUrl ?: ""
                }

                // A null imageUrl becomes an empty string. The "name" entries are paired back to
                // the images by index, so the results must line up one-to-one and in order with
                // the images. For three images, names[0..2] replace their URLs.
                val uploadImgs = ImageManager.uploadAsync(prefix, urls.flatMap { FaradayMedia.fromServer(it) }).map { it["name"] as String }

                // Changes the given HouseImage objects in place, so the list returned is the same
                // list that was passed in.
                images.forEachIndexed { index, houseImage ->
                    houseImage.imageUrl = uploadImgs[index]
                    houseImage.isCommon = isCommon
                    // Only the first image in a group is marked as the cover; the others keep
                    // their existing isCover value.
                    if (index == 0) {
                        houseImage.isCover = 1
                    }
                }

                it.resume(images)
                } catch (e: Exception) {
                    // Passes the failure to the suspended caller, which ends onSave before the
                    // save request is sent.
                    it.resumeWithException(e)
                }
            }

        }
    }

    private fun housePrefix(): String {
        // Building rent uploads common-area images under "apt_common"; other rent types use
        // "house_image".
        return if (HouseModel.isBuildingRent()) {
            "apt_common"
        } else {
            "house_image"
        }
    }

}

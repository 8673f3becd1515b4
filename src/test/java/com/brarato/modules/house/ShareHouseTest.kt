/*
 * Tests ShareModel.getHouseState as the entry to sharing, against stubbed house-share-info and
 * houses/house-images answers. A bare host activity makes the call, and the share info answer
 * decides the outcome. With completedItem 15 and both states 1, ShareHouseActivity opens, fetches
 * the images and sets ShareModel.shareImageUrl. With completedItem 7, a dialog shows the
 * uncompleted item. The first test then walks the share screen's edit, WeChat and save actions in
 * that order on the same screen.
 */
package com.brarato.modules.house

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.house.share.ShareModel
import com.brarato.modules.house.share.ui.activity.EditImageActivity
import com.brarato.modules.house.share.ui.activity.ShareHouseActivity
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.follow
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.texts
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Sharing a listing. The share info decides: a complete, listed house opens the share
 * screen (poster first, with the house's images fetched), an incomplete one asks to complete it.
 */
@RunWith(RobolectricTestRunner::class)
class ShareHouseTest {

    @Before
    fun setUp() {
        // signedIn with no codes signs in but skips the permission fetch.
        LoginFlow.signedIn()
    }

    /**
     * Gives an empty list while no dialog is showing, so a waitUntil on it keeps polling until the
     * dialog appears.
     */
    private fun dialogTexts(): List<String> = latestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList()

    /**
     * A bare AppCompatActivity brought up to resumed, used only as the caller's context.
     */
    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun listedHouseOpensThePosterShare() {
        Backend.put("house-share-info", """{"data":{"completedItem":15,"tappState":1,"tappAgentState":1,
            "commissionValue":0,"estateName":"阳光小区","priceStr":"3000","houseType":"2室1厅"}}""")
        Backend.put("houses/house-images", """[{"name":"a","imageUrl":"house/a.png"}]""")

        // The checked params show that 1 is sent as bizType and 11 as houseId.
        ShareModel.getHouseState(host(), 1, 11, 0)
        val info = received("GET", "house-share-info")
        assertEquals("11", info.param("houseId"))
        // channelType 70 is sent although the caller passes no such value.
        assertEquals("70", info.param("channelType"))

        val share = follow(ShareHouseActivity::class.java)
        val images = received("GET", "houses/house-images")
        assertEquals("1", images.param("bizType"))
        assertEquals("11", images.param("houseId"))
        waitUntil("the first image on the poster") { ShareModel.shareImageUrl != null }
        // The relative imageUrl "house/a.png" is prefixed with the static host to give the full
        // URL.
        assertEquals("https://static.rental.example/house/a.png", ShareModel.shareImageUrl)
        assertNotNull(share.findViewById<ImageView>(R.id.img_house))

        // 编辑图片 offers the house's images to pick from
        share.tap(R.id.tx_edit_house_img)
        val grid = follow(EditImageActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        // The grid is laid out by hand so that its rows bind; one stubbed image gives one child.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        assertEquals(1, grid.childCount)

        // no WeChat on this device: the share says so
        share.tap(R.id.share_wechat)
        // The Robolectric device has no WeChat installed.
        assertEquals("您未安装微信应用，无法分享到微信", lastToast())

        // 保存图片, then 保存 in the dialog, puts the poster in the gallery
        share.tap(R.id.save)
        // Saving asks first in a dialog, and only its positive button saves.
        latestDialog()!!.tap(R.id.positiveBtn)
        assertEquals("保存成功", lastToast())
    }

    @Test
    fun incompleteHouseAsksToCompleteIt() {
        Backend.put("house-share-info", """{"data":{"completedItem":7,"uncompletedItem":"请先上传房源图片",
            "tappState":1,"tappAgentState":1,"commissionValue":0}}""")
        ShareModel.getHouseState(host(), 1, 11, 0)
        received("GET", "house-share-info")
        // Polls until a showing dialog holds 去完善, since the share info answer arrives
        // asynchronously.
        waitUntil("the complete-info dialog") { "去完善" in dialogTexts() }
        // The dialog's texts are the failure message, so a mismatch shows what the dialog held.
        assertTrue(dialogTexts().toString(), "请先上传房源图片" in dialogTexts())
    }
}

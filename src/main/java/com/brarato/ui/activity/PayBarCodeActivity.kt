/*
 * Shows the company's payment QR code, preferring a copy saved earlier as PayCodeImage.png in the
 * FileUtils.getFileDirPath() directory. When that file is missing, getPayBarCode requests the
 * image for the current company, and Glide decodes it into a bitmap. The bitmap is then shown and
 * saved through FileUtils.saveImageToCacheDirectory under the same file name.
 */
package com.brarato.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.modules.contract.service.entity.response.KVResponse
import com.brarato.base.cache.UserCache
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.PayBarCodeDialog
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.FileUtils
import io.reactivex.functions.Consumer
import java.io.File

/**
 * 公司收款二维码Activity
 */
class PayBarCodeActivity : BaseActivity() {

    /**
     * The layout must contain the img_bar_code and titleBar views, because both are looked up by
     * id below.
     */
    override fun buildView(): Int = R.layout.activity_pay_bar_code_layout

    override fun viewDidCreated() {
        initTitleBar()
        val barCodeImage = FileUtils.getFileDirPath()
        val file = File(barCodeImage, "PayCodeImage.png")
        // The saved file is reused without any age check, so once it exists the network request is
        // skipped.
        if (file.exists()) {
            Glide.with(this).asBitmap().load(file).into(findViewById<ImageView>(R.id.img_bar_code))
        } else {
            getPayBarCode()
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.titleBar)
            .setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener(View.OnClickListener { finish() })
            .defaultGrayStyle(this, "", "收款二维码", "", null)
    }

    /**
     * 获取收款二维码
     */
    private fun getPayBarCode() {
        // The company id from UserCache is the only argument sent to the request.
        val cid = UserCache.companyId
        val payBarCodeImg = Net.rxRetrofit.create(PayBarCodeDialog.PayCode::class.java).getPayBarCodeImg(cid)
        // The response's v field is handed to Glide as the image source.
        val subscribe = CommonSubscribe.newInstance(Consumer<KVResponse> { response ->
            Glide.with(context).asBitmap().load(response.v).into(object : SimpleTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    findViewById<ImageView>(R.id.img_bar_code).setImageBitmap(resource)
                    // It saves under the same name that viewDidCreated checks.
                    FileUtils.saveImageToCacheDirectory(resource, "PayCodeImage.png")
                }
            })
        })
        payBarCodeImg.excute(this, subscribe)
    }

}

/*
 * Shows a full-screen popup pager over a list of images, where each entry is built once up front
 * as either a PDF web view or an image view. show stores the optional callback and sets the edit
 * flag before initPop builds the popup and pager, because onCreate reads that flag to decide
 * whether the rotate button appears. Each rotation replaces the displayed bitmap and records the
 * newest bitmap for that page in rotateMap. When the popup is dismissed, those bitmaps are written
 * to temp files and handed to the callback as a map of page index to file.
 */
package com.brarato.modules.house.detail.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.getBitmap
import com.brarato.ext.onClick
import com.brarato.ext.onPageChange
import com.brarato.ext.loadPDF
import com.brarato.ext.save
import com.brarato.ext.setVisible
import com.brarato.service.image.Image
import com.brarato.ui.widget.XWebView
import com.brarato.utils.TempDir
import com.brarato.utils.saveRotateTemp
import com.brarato.utils.ViewHelper
import com.brarato.utils.WXShareUtils

import java.io.File

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.popup_big_image_layout.view.*

/**
 * 全屏幕图片预览(上下左右分页)
 *
 * 1、点击任意图片退出
 *
 * 2、[show]中带回调则可以修改图片
 *
 * 3、暂时无法缩放图片..
 */
class ImagePagePop(
    private val context: Context,
    private val images: List<Image>,
    private val position: Int,
) : LayoutContainer, PopupWindow.OnDismissListener {

    private val pop = PopupWindow()
    override val containerView: View = LayoutInflater.from(context)
        .inflate(R.layout.popup_big_image_layout, null, false)
    // Keyed by page index, so each page keeps only its latest rotated bitmap; any earlier entry
    // for that page is recycled in rotate.
    private val rotateMap = HashMap<Int, Bitmap>()
    private var onRotated: ((Map<Int, File>) -> Unit)? = null

    private fun initPop() {

        pop.apply {
            width = matchParent()
            height = matchParent()
            contentView = containerView
            animationStyle = R.style.popwin_anim_style_two
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isFocusable = true
            isTouchable = true
            setOnDismissListener(this@ImagePagePop)
        }
        onCreate()
    }

    private fun onCreate() {
        val list = images.map { itemView(it) }
        val adapter = ImageAdapter(list)
        containerView.viewPager.adapter = adapter
        // Jumps to the start page without animation; the indicator is 1-based, so start position 2
        // of 5 images reads "3/5".
        containerView.viewPager.setCurrentItem(position, false)
        containerView.indicatorTxt.text = "${position + 1}/${images.size}"
        // Rotating needs both the callback and an image page, so PDF pages always hide the button.
        val isImg = list[containerView.viewPager.currentItem] is ImageView
        containerView.rotateBtn.setVisible(editable && isImg)
        containerView.viewPager.onPageChange { position ->
            containerView.indicatorTxt.text = "${position + 1}/${images.size}"
            // When not editable, the button stays hidden from the first check, so page changes
            // leave it alone.
            if (editable) {
                val target = list[position]
                containerView.rotateBtn.setVisible(target is ImageView)
            }
        }
        containerView.rotateBtn.onClick {
            val target = list[containerView.viewPager.currentItem]
            if (target is ImageView) rotate(containerView.viewPager.currentItem, target)
        }
        containerView.saveBtn.onClick {
            val target = list[containerView.viewPager.currentItem]
            if (target is ImageView) {
                save(target)
            } else {
                // For PDF pages the file name is the text after the last slash, e.g. "a/b/c.pdf"
                // shares as "c.pdf"; a null path does nothing.
                images[containerView.viewPager.currentItem].pdf()?.run {
                    val fileName:String = this.substringAfterLast("/")
                    WXShareUtils.shareFile(this, fileName)
                }

            }
        }
    }

    private fun itemView(image: Image): View {
        // Only image views dismiss the popup on tap; PDF web views get no click handler here.
        image.pdf()?.run {
            return XWebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(matchParent(), matchParent())
                loadPDF(this@run)
            }
        }

        return ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(matchParent(), matchParent())
            image.loadTo(this)
            onClick {
                pop.dismiss()
            }
        }
    }


    // The view type equals the position, so onCreateViewHolder receives the index and returns that
    // page's prebuilt view; binding is empty because each view was filled when built, and the
    // count matches because the views list was mapped one-to-one from images.
    inner class ImageAdapter(private val views: List<View>) :
        RecyclerView.Adapter<ViewHelper>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHelper {
            return ViewHelper(views[viewType])
        }

        override fun getItemCount() = images.size

        override fun onBindViewHolder(holder: ViewHelper, position: Int) {
        }

        override fun getItemViewType(position: Int) = position
    }

    /**
     * 显示大图(带回调则可以旋转保存修改, 回调形参小Map中的File是已经修改好的旋转图保存地址,如需使用则自行选择上传到某个地方)
     */
    fun show(onRotated: ((Map<Int, File>) -> Unit)? = null) {
        this.onRotated = onRotated
        editable = onRotated != null
        initPop()
        // Only an Activity supplies a decor view to anchor on; any other context just logs and
        // shows nothing.
        if (context is Activity) {
            pop.showAtLocation(context.window.decorView, Gravity.CENTER, 0, 0)
        } else {
            Log.i("ImagePagePop", "context must be Activity!")
        }
    }

    override fun onDismiss() {
        // The callback runs only if at least one rotation happened during this showing.
        if (rotateMap.isNotEmpty()) {
            onRotated?.invoke(TempDir.saveRotateTemp(rotateMap))
        }
    }

    private var editable = false

    private fun rotate(pos: Int, imageView: ImageView) {
        val old = imageView.getBitmap()
        old?.run {
            val matrix = Matrix()
            // Each tap adds 90 degrees, and the new bitmap swaps width and height, so a 400x300
            // image becomes 300x400.
            matrix.postRotate(90f)
            val newBitmap: Bitmap =
                Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
            imageView.setImageBitmap(newBitmap)
            this.recycle()
            rotateMap.remove(pos)?.recycle()
            rotateMap[pos] = newBitmap
        }
    }

    private fun save(imageView: ImageView) {

        val old = imageView.getBitmap()
        // A null bitmap makes the check false, so it is reported as a failed save.
        if (old?.save() == true) showMsg("保存成功") else showError("保存失败")
    }
}

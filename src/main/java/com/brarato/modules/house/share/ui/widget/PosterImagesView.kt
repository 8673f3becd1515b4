/*
 * Shows one to four image URLs in a layout chosen by their count. refreshImages picks the matching
 * show method. Each show method clears the children, inflates its layout into this view and loads
 * the URLs in list order into the numbered ImageViews.
 */
package com.brarato.modules.house.share.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.brarato.R
import com.brarato.ext.loadUrl

/**
 * 实拍图显示
 */
class PosterImagesView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * 刷新图片
     * @param imageUrls 图片url
     */
    fun refreshImages(imageUrls: List<String>) {
        // A list of zero or more than four URLs matches no branch, so the images already shown
        // stay.
        when (imageUrls.size) {
            1 -> showOneImage(imageUrls.first())
            2 -> showTwoImage(imageUrls)
            3 -> showThreeImage(imageUrls)
            4 -> showFourImage(imageUrls)
        }
    }

    private fun showOneImage(url: String) {
        // Inflating with attach set to true appends to the existing children, so without this
        // clear, repeated refreshes would stack layouts.
        this.removeAllViews()
        // When attach is true, inflate returns this view itself, so findViewById searches the
        // children that were just added.
        val view: View = LayoutInflater.from(context).inflate(R.layout.poster_image_one, this, true)
        val imgHouse = view.findViewById<ImageView>(R.id.img_house)
        imgHouse.loadUrl(url)
    }

    private fun showTwoImage(urls: List<String>) {
        this.removeAllViews()
        val view: View = LayoutInflater.from(context).inflate(R.layout.poster_image_two, this, true)
        val imgHouse = view.findViewById<ImageView>(R.id.img_house_one)
        imgHouse.loadUrl(urls[0])
        val imgHouse2 = view.findViewById<ImageView>(R.id.img_house_two)
        imgHouse2.loadUrl(urls[1])
    }

    private fun showThreeImage(urls: List<String>) {
        this.removeAllViews()
        val view: View = LayoutInflater.from(context).inflate(R.layout.poster_image_three, this, true)
        val imgHouse = view.findViewById<ImageView>(R.id.img_house_one)
        imgHouse.loadUrl(urls[0])
        val imgHouse2 = view.findViewById<ImageView>(R.id.img_house_two)
        imgHouse2.loadUrl(urls[1])
        val imgHouse3 = view.findViewById<ImageView>(R.id.img_house_three)
        imgHouse3.loadUrl(urls[2])
    }

    private fun showFourImage(urls: List<String>) {
        this.removeAllViews()
        val view: View = LayoutInflater.from(context).inflate(R.layout.poster_image_four, this, true)
        val imgHouse = view.findViewById<ImageView>(R.id.img_house_one)
        imgHouse.loadUrl(urls[0])
        val imgHouse2 = view.findViewById<ImageView>(R.id.img_house_two)
        imgHouse2.loadUrl(urls[1])
        val imgHouse3 = view.findViewById<ImageView>(R.id.img_house_three)
        imgHouse3.loadUrl(urls[2])
        val imgHouse4 = view.findViewById<ImageView>(R.id.img_house_four)
        imgHouse4.loadUrl(urls[3])
    }
}

/*
 * Feeds an endlessly scrolling image banner. Each item is a full-size, center-cropped ImageView,
 * and bound positions wrap around the media list, so scrolling never reaches an end.
 */
package com.brarato.ui.form

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.utils.ext.matchParent
import com.brarato.utils.ViewHelper
import faraday.utils.FaradayMedia

class BannerAdapter(data: List<FaradayMedia>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<FaradayMedia> = data

    /**
     * Replaces the list and redraws everything; the item count stays Int.MAX_VALUE unless the new
     * list is empty.
     */
    fun setData(data: List<FaradayMedia>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ImageView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(matchParent(), matchParent())
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return ViewHelper(view)
    }

    // Endless banner: report a huge count and wrap positions in onBindViewHolder
    override fun getItemCount(): Int {
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With three images, position 7 gives 7 % 3 = 1, the second image. An empty list never
        // gets here because the count is then zero.
        val realPosition = position % data.size
        val imageView = holder.itemView as ImageView
        data[realPosition].loadTo(imageView)
    }

}

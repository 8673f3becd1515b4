/*
 * Supplies the three pages of the splash guide. Every page uses the same item layout, and
 * onBindViewHolder fills in a headline and a description by position. On the last page the
 * description becomes a themed, padded button whose click calls onGuideFinish, the callback passed
 * in by the caller.
 */
package com.brarato.modules.splash

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.dp
import com.brarato.utils.ViewHelper

class GuideAdapter(private val onGuideFinish: () ->Unit ) :
    RecyclerView.Adapter<ViewHelper>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHelper {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_guide_page, parent, false)
        return ViewHelper(view)
    }

    override fun onBindViewHolder(holder: ViewHelper, position: Int) {
        val guideTxt = holder.itemView.findViewById<TextView>(R.id.guideTxt)
        val descTxt = holder.itemView.findViewById<TextView>(R.id.descTxt)
        // Holders are recycled, so the else branch resets the text size, padding and background
        // and clears the listener. Without this, a holder once bound as the last page would keep
        // acting as the finish button.
        if (position == itemCount -1) {
            descTxt.textSize = 16f
            descTxt.setPadding(16.dp)
            descTxt.background = ResourceUtil.createShapeDrawable(
                solidColor = ThemeCache.primary, radius = 4f
            )
            descTxt.setOnClickListener {
                onGuideFinish()
            }
        } else {
            descTxt.textSize = 14f
            descTxt.setPadding(0)
            descTxt.setBackgroundResource(R.color.transparent)
            descTxt.setOnClickListener(null)
        }
        // A position outside 0 to 2 would keep the texts from the holder's previous bind. The last
        // page blanks guideTxt so only the button text shows.
        when (position) {
            0 -> {
                guideTxt.text = "管房出房，就用寓小二"
                descTxt.text = "房源管理、全网导客、工单管理、租后服务\n享受高效运营无限可能"
            }
            1 -> {
                guideTxt.text = "团队协作"
                descTxt.text = "协作，是精细化运营的唯一策略\n团队，可以创造更多"
            }
            2 -> {
                guideTxt.text = ""
                descTxt.text = "即刻启动公寓信息化"
            }
        }
    }

    /**
     * Fixed at 3. It must match the when cases above and the three entries in OnGuidePageChange's
     * pages and colors arrays.
     */
    override fun getItemCount(): Int {
        return 3
    }
}

/*
 * Adapter view holder exposing its root view as containerView for LayoutContainer view lookups.
 */
package com.brarato.utils

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.extensions.LayoutContainer

class ViewHelper(override val containerView: View) : BaseViewHolder(containerView),
    LayoutContainer

/*
 * A RecyclerView holder whose item view also serves as the LayoutContainer root for synthetic view
 * lookups.
 */
package com.dordaza.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

open class BaseViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

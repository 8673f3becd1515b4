/*
 * Builds single-layout adapters from a layout id and a binding lambda, can preload a list, and can
 * install the result on a RecyclerView.
 */
package com.dordaza.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

fun <T> RecyclerView.bind(layoutId: Int, data: List<T>, binder: (BaseViewHolder, T) -> Unit) =
        adapter(layoutId, binder).also {
            // The data is added before the adapter is attached, so the RecyclerView receives an
            // already-filled adapter.
            it.addAll(data)
            adapter = it
        }

fun <T> adapter(layoutId: Int, binder: (BaseViewHolder, T) -> Unit) =
        object : BaseAdapter<T>() {
            override fun onBind(holder: BaseViewHolder, item: T) {
                binder(holder, item)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                // Inflates with attachToRoot false because RecyclerView attaches item views
                // itself, while the parent still supplies the layout params.
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                return BaseViewHolder(view)
            }
        }


fun <T> adapter(layoutId: Int, data: List<T>, binder: (BaseViewHolder, T) -> Unit) = adapter(layoutId, binder).also { it.addAll(data) }

/*
 * Holds one slide option: its id, display name and chosen state.
 */
package com.brarato.modules.meter.ui.adapter

data class SlideTypeBean(var id: Int, var name: String, var isChoice: Boolean)

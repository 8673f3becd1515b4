/*
 * Mutable image holder with a selection flag and a selection index.
 */
package com.brarato.modules.house.share.service.entity

class ImageSelectBean(var image: String, var isSelected: Boolean = false, var selectedIndex: Int = 0)

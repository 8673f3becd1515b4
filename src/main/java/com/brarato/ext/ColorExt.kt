package com.brarato.ext

import androidx.annotation.ColorRes

/** The colour of a colour resource id: R.color.fontLight.findColor(). */
fun @receiver:ColorRes Int.findColor(): Int = findColor(this)

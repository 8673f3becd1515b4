package com.brarato.ext

import com.brarato.base.cache.ThemeCache

/**
 * The text in the theme's primary colour (RenewForm's deposit tip).
 */
fun CharSequence.getPrimary(): CharSequence = colour(ThemeCache.primary)

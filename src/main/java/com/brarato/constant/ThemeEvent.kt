/*
 * Declares ThemeEvent, a class with no properties or methods.
 */
package com.brarato.constant

class ThemeEvent

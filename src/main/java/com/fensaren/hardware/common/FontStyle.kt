/*
 * Holds mutable text print settings; the defaults give size 24, left-aligned, with no styling.
 */
package com.fensaren.hardware.common

import com.fensaren.hardware.common.enums.Align

/**
 * Every field is a var, so a shared instance changes for all holders; copy() gives an independent
 * variant.
 */
data class FontStyle(
    var textSize: Int = 24,
    var wRatio: Int = 0,
    var hRatio: Int = 0,
    var textSpace: Int = 0,
    var bold: Boolean = false,
    var underLine: Boolean = false,
    var strikeThrough: Boolean = false,
    var italics: Boolean = false,
    var invert: Boolean = false,
    var antiColor: Boolean = false,
    var align: Align = Align.LEFT,
    var format: Int = 0
)

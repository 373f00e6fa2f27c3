/*
 * Stores a text alignment string and converts between it and the index 0, 1 or 2 for left, middle
 * and right.
 */
package com.fensaren.data.printer.model

open class TextFlag {
    /**
     * Open, so a subclass may override it; it defaults to left.
     */
    open var alignment: String = print_template_setting_alignment_left

    /**
     * Any index outside 0..2, such as -1 or 3, falls back to left.
     */
    fun saveAlignment(alignmentIndex: Int) {
        when (alignmentIndex) {
            0 -> this.alignment = print_template_setting_alignment_left
            1 -> this.alignment = print_template_setting_alignment_middle
            2 -> this.alignment = print_template_setting_alignment_right
            else -> this.alignment = print_template_setting_alignment_left
        }
    }

    /**
     * Reads the argument, not this.alignment; an unknown string maps to 0, matching
     * saveAlignment's fallback.
     */
    fun getAlignmentIndex(alignment: String): Int {
        return when (alignment) {
            print_template_setting_alignment_left -> 0
            print_template_setting_alignment_middle -> 1
            print_template_setting_alignment_right -> 2
            else -> 0
        }
    }
}

// 居左
const val print_template_setting_alignment_left = "left"

// 居中
const val print_template_setting_alignment_middle = "middle"

// 居右
const val print_template_setting_alignment_right = "right"

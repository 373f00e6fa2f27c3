/*
 * The three ways a group of buttons can be laid out.
 */
package com.fensaren.talmero.ui.view

enum class ButtonArrangement {
    Vertical,
    Horizontal,
    Single,
}

/*
 * Three scrollbar selection modes: Full, Thumb or Disabled.
 */
package com.fensaren.talmero.ui.view

enum class ScrollbarSelectionMode {
    Full,
    Thumb,
    Disabled,
}

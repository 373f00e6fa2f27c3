/*
 * Two conditions for scrollbar selection to act: Always or WhenVisible.
 */
package com.fensaren.talmero.ui.view

enum class ScrollbarSelectionActionable {
    Always,
    WhenVisible,
}

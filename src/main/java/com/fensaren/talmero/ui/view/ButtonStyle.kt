/*
 * Two visual styles a button can take: Primary or OutlineAccent.
 */
package com.fensaren.talmero.ui.view

enum class ButtonStyle {
    Primary,
    OutlineAccent,
}

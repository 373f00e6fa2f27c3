/*
 * Four button size options, one of them named for dialogs.
 */
package com.fensaren.talmero.ui.view

enum class ButtonSize {
    Small,
    Medium,
    Large,
    Dialog,
}

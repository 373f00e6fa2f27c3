/*
 * The two kinds of state tips dialog: Success and Warning.
 */
package com.fensaren.talmero.ui.view

enum class StateTipsDialogType {
    Success,
    Warning
}

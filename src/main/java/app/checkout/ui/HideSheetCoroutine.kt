/*
 * Suspends until the sheet's hide animation finishes, returning Unit.
 */
package app.checkout.ui

import androidx.compose.material.ModalBottomSheetState

suspend fun ModalBottomSheetState.hideSheetCoroutine(): Unit = this.hide()

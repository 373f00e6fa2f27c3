/*
 * Same as hideSheetCoroutine, but the return type is inferred from hide.
 */
package app.checkout.ui

import androidx.compose.material.ModalBottomSheetState

suspend fun ModalBottomSheetState.hideSheetDelegateCoroutine() = this.hide()

/*
 * Same call as showSheetCoroutine, but the return type is inferred from showSheet.
 */
package app.checkout.ui

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

suspend fun ModalBottomSheetState.showSheetDelegateCoroutine() = showSheet(this)

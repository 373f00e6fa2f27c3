/*
 * Suspends until showSheet on this sheet state returns, with Unit declared explicitly.
 */
package app.checkout.ui

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

suspend fun ModalBottomSheetState.showSheetCoroutine(): Unit = showSheet(this)

/*
 * Holds three composable lambdas, each built once and reused across recompositions. Two of them
 * take a bottom sheet state and a coroutine scope, remember a callback that hides the sheet, and
 * pass it to a keyboard bottom bar or a dish list. The third is a lazy list item body that draws
 * the split operation view.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.fensaren.zenritra.checkout.ui.view.CheckoutDishListView
import com.fensaren.zenritra.checkout.ui.view.CheckoutKeyBoardBottomBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal object SeatSplitCheckoutSingletons {

    /**
     * Content that puts the keyboard bottom bar in the sheet, wired to close it.
     */
    val sheetButtonLambda: (ModalBottomSheetState, CoroutineScope, Composer, Int) -> Any? =
        composableLambdaInstance(
            1278966874,
            false
        ) { state: ModalBottomSheetState, scope: CoroutineScope, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
                // Tracing is bracketed: a start here is matched by the end below only while a
                // trace is running.
                traceEventStart(
                    1278966874,
                    changed,
                    -0x1,
                    "com.fensaren.zenritra.checkout.ui.page.ComposableSingletons\$SeatSplitCheckoutPageKt.lambda$1278966874.<anonymous> (SeatSplitCheckoutPage.kt:80)"
                )
            }
            // The hide callback is remembered and only rebuilt when the scope or the sheet state changes
            val scopeChanged = composer.changedInstance(scope)
            // When the caller's bits for the state argument are unsettled, the composer is asked.
            // For example, changed=0 gives 0 xor 6 = 6 > 4. When the bits say the state differs,
            // (changed and 6) == 4, the callback is rebuilt without asking.
            val invalid =
                ((changed and 0xe xor 6) > 4 && composer.changedInstance(state) || (changed and 6) == 4) or scopeChanged
            val remembered = composer.rememberedValue()
            val onHide: () -> Unit
            // Composer.Empty means nothing was stored yet, as on first composition, so a callback
            // must be built.
            if (invalid || remembered === Composer.Empty) {
                // hide() suspends, so it runs in a coroutine launched from the given scope instead
                // of blocking the click.
                onHide = { scope.launch { state.hide() } }
                composer.updateRememberedValue(onHide)
            } else {
                @Suppress("UNCHECKED_CAST")
                onHide = remembered as () -> Unit
            }
            // Passing 0 as the change flags leaves the bar to work out its own skipping.
            CheckoutKeyBoardBottomBar(onHide, composer, 0, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

    /**
     * Same remembering logic as above, but the callback closes the sheet from the dish list.
     */
    val closeSheetLambda: (ModalBottomSheetState, CoroutineScope, Composer, Int) -> Any? =
        composableLambdaInstance(
            -1137966455,
            false
        ) { state: ModalBottomSheetState, scope: CoroutineScope, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
                traceEventStart(
                    -1137966455,
                    changed,
                    -0x1,
                    "com.fensaren.zenritra.checkout.ui.page.ComposableSingletons\$SeatSplitCheckoutPageKt.lambda$-1137966455.<anonymous> (SeatSplitCheckoutPage.kt:87)"
                )
            }
            // The hide callback is remembered and only rebuilt when the scope or the sheet state changes
            val scopeChanged = composer.changedInstance(scope)
            val invalid =
                ((changed and 0xe xor 6) > 4 && composer.changedInstance(state) || (changed and 6) == 4) or scopeChanged
            val remembered = composer.rememberedValue()
            val onHide: () -> Unit
            if (invalid || remembered === Composer.Empty) {
                onHide = { scope.launch { state.hide() } }
                composer.updateRememberedValue(onHide)
            } else {
                @Suppress("UNCHECKED_CAST")
                onHide = remembered as () -> Unit
            }
            CheckoutDishListView(onHide, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

    val itemLambda: (LazyItemScope, Composer, Int) -> Any? = composableLambdaInstance(
        -533507347,
        false
    ) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if (changed and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -533507347,
                    changed,
                    -1,
                    "com.fensaren.zenritra.checkout.ui.page.ComposableSingletons\$SeatSplitCheckoutPageKt.lambda$-533507347.<anonymous> (SeatSplitCheckoutPage.kt:148)"
                )
            }
            showAASplitOperationView(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // On skip, the stored group is kept as is, so the earlier output stays on screen.
            composer.skipToGroupEnd()
        }
    }
}

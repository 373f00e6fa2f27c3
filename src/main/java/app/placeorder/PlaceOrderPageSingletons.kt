/*
 * Connects SheetControls clicks to a ModalBottomSheetState: each composable sets one click
 * handler, which launches changeSheetState on the state in the caller's scope, and the trailing
 * lambdas expose those composables as values that can be passed around.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Allows the capitalized composable function names inside this object.
 */
@Suppress("FunctionName")
object PlaceOrderPageSingletons {

    /**
     * Returns at once; the launched coroutine runs in the given scope and stops if that scope is
     * cancelled. This and hideSheet launch the same call.
     */
    fun showSheet(scope: CoroutineScope,state:ModalBottomSheetState){
        scope.launch { com.fensaren.talmero.ui.view.changeSheetState(state) }
    }
    fun hideSheet(scope: CoroutineScope,state:ModalBottomSheetState) {
        scope.launch { com.fensaren.talmero.ui.view.changeSheetState(state) }
    }

    // Supplies only the first callback of SheetControls; the second keeps its default.
    @Composable
    fun HideSheetContent(
        state: ModalBottomSheetState,
        scope: CoroutineScope
    ) {
        SheetControls(
            onPrimaryClick = {
                hideSheet(scope = scope, state = state)
            }
        )
    }

    // Supplies only the second callback of SheetControls; the first keeps its default.
    @Composable
    fun ShowSheetContent(
        state: ModalBottomSheetState,
        scope: CoroutineScope
    ) {
        SheetControls(
            onSecondaryClick = {
                showSheet(scope = scope, state = state)
            }
        )
    }

    /**
     * As composable function types, these can be stored or passed as slots that take a state and a
     * scope.
     */
    val showSheetLambda: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit =
        { state, scope -> ShowSheetContent(state, scope) }
    val hideSheetLambda: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit =
        { state, scope -> HideSheetContent(state, scope) }
}

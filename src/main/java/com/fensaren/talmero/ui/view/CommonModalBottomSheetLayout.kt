/*
 * Wraps the Material modal bottom sheet so that callers get the sheet state and a coroutine scope
 * tied to the composition, both passed to the sheet and main content lambdas so either side can
 * show or hide the sheet. While the sheet is fully expanded, the system back press is taken over
 * to hide it. The sheet animations are suspend calls and need that scope. showSheet must likewise
 * run inside a coroutine.
 */
package com.fensaren.talmero.ui.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppShapes.extraLargeShape
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun CommonModalBottomSheetLayout(
    modifier: Modifier = Modifier,
    value: ModalBottomSheetValue = ModalBottomSheetValue.Hidden,
    confirmValueChange: ((ModalBottomSheetValue) -> Boolean)? = null,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    sheetContent: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit,
    content: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit
) {
    // A null confirmValueChange falls back to accepting every state change. Because the state is
    // remembered, only the first composition's value sets where the sheet starts.
    val sheetState = rememberModalBottomSheetState(initialValue = value, confirmValueChange = confirmValueChange ?: { true })
    val scopeState = rememberCoroutineScope()
    // Back is intercepted only in the Expanded state, so a half-expanded sheet lets the back press
    // pass through.
    BackHandler(sheetState.currentValue == ModalBottomSheetValue.Expanded) {
        // hide() suspends for the animation, so it runs in the composition's scope rather than
        // blocking the callback.
        scopeState.launch { sheetState.hide() }
    }
    ModalBottomSheetLayout(
        sheetContent = {
            sheetContent(sheetState,scopeState)
        },
        modifier = modifier,
        sheetState = sheetState,
        // Rounded top corners only; the bottom edge stays square.
        sheetShape = extraLargeShape.copy(
            bottomEnd = CornerSize(0.dp),
            bottomStart = CornerSize(0.dp)
        ),
        sheetElevation = 0.dp,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetContentColor = sheetContentColor
    ){
        content(sheetState,scopeState)
    }
}
suspend fun showSheet(state:ModalBottomSheetState) {
  state.show()
}

suspend fun hideSheet(state: ModalBottomSheetState) {
  state.hide()
}

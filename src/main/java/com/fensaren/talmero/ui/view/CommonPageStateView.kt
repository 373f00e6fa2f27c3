/*
 * Chooses what a page shows from its LoadState: nothing, a full-size loading view, the caller's
 * content, or an empty view.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fensaren.talmero.model.LoadState

@Composable
fun CommonPageStateView(pageState: LoadState, content: @Composable () -> Unit) {
    // Any state other than the three named ones falls through to CommonEmpty, placed 50.dp from
    // the top.
    when (pageState) {
        // Nothing is shown before loading starts
        LoadState.NoLoading -> {}
        LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())
        LoadState.Completed -> content()
        else -> CommonEmpty(Modifier.fillMaxSize().padding(top = 50.dp))
    }
}

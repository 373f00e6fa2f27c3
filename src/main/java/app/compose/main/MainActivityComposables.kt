/*
 * Exposes two composable lambdas: the main one shows NavigationBar and the secondary one shows
 * MainTopLayerView.
 */
package app.compose.main

import androidx.compose.runtime.Composable
import app.main.more.MainTopLayerView
import app.main.more.NavigationBar

object MainActivityComposables {
    val mainContent: @Composable () -> Unit = { NavigationBar() }
    val secondaryContent: @Composable () -> Unit = { MainTopLayerView() }
}

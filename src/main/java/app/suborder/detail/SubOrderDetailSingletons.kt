/*
 * Holds SubOrderDetailPage inside a composable lambda, so it can be passed as a value.
 */
package app.suborder.detail

import androidx.compose.runtime.Composable
import fenveno.page.SubOrderDetailPage

object SubOrderDetailSingletons {
    val content: @Composable (() -> Unit) = {
        SubOrderDetailPage()
    }
}

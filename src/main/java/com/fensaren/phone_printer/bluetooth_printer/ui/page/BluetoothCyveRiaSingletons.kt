/*
 * Keeps the pager lambdas in an object, so the same instances are reused on every recomposition
 * and are not rebuilt.
 */
package com.fensaren.phone_printer.bluetooth_printer.ui.page

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope

@OptIn(ExperimentalPagerApi::class)
object BluetoothCyveRiaSingletons {
    // Pager pages: 0 = printer list, 1 = auto print settings
    val pagerContentLambda: (@Composable PagerScope.(Int) -> Unit) = { i ->
        when (i) {
            0 -> {
                BluetoothPrinterListPage()
            }

            1 -> {
                BluetoothPrinterAutoPrintPage()
            }
        }
    }
    /**
     * A no-op composable for slots that require content.
     */
    val emptyContentLambda: (@Composable () -> Unit) = { }
}

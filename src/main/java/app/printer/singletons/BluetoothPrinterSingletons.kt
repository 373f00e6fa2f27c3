/*
 * Keeps a single shared composable lambda that renders BluetoothCyveRia for reuse.
 */
package app.printer.singletons

import androidx.compose.runtime.Composable
import bluetooth_printer.page.BluetoothCyveRia

internal object BluetoothPrinterSingletons {
    val lambda1: @Composable (() -> Unit) = @Composable {
        BluetoothCyveRia()
    }
}

/*
 * Bridges the connect event flow to PrinterService: each emission triggers a connection check
 * against the view model's assembled address.
 */
package app.printer.ipinput

import app.bluetooth.PrinterService
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import kotlinx.coroutines.flow.FlowCollector

// On every emitted event, toasts success or asks the user to check the entered IP
class IpInputResultCollector(private val model: AddPrinterViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The emitted string is ignored; the address is rebuilt on every event, so it reflects the
        // octets at that moment.
        if (PrinterService.isConnected(model.buildIpAddress(), "universal")) {
            ToastUtils.showShort(R.string.common_success)
        } else {
            ToastUtils.showShort(R.string.check_your_ip)
        }
    }

}

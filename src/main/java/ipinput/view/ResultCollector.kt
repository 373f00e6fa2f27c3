/*
 * Reacts to each error-flow emission by checking the printer connection for model.ipAddress and
 * passing a success or check-IP string resource to ToastUtils.r.
 */
package ipinput.view

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import app.bluetooth.PrinterService
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(private val model: AddPrinterViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The emitted string itself is never read.
        if (PrinterService.instance.isConnected(model.ipAddress, "universal"))
            ToastUtils.r(R.string.common_success)
        else ToastUtils.r(R.string.check_your_ip)
    }

}

/*
 * A callback that sets the view model's r() value to false and then opens the printer type list.
 */
package garvevex.ui.page

import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel
import printer.route.PrinterRouter

class ResetFlagAndTrackAction(private val viewModel: HistoryOnlineOrderDetailViewModel) : Function0<Unit> {

    override fun invoke() {
        // The value is reset before navigation starts.
        viewModel.r().value = false
        PrinterRouter.openPrinterTypeList()
    }
}

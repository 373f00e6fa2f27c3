/*
 * Turns printing off, then sets the model's eventFlow to an event named for moving from table
 * detail to the transfer page.
 */
package valrotor.ui

import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

class TransferPageLambda(
    private val model: TableDetailViewModel
) : () -> Unit {
    override fun invoke() {
        model.setPrinterAllowed(false)
        model.eventFlow.value = EventModel("table_detail_page_to_transfer_page")
    }
}

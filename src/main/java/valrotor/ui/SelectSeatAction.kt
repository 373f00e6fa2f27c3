/*
 * Opens the seat-selection screen with a copy of the chosen seat items, no source seat and the
 * select_src_seat query. It then sets printerAllowed to false.
 */
package valrotor.ui

import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import app.table.navigation.TableNavigator

class SelectSeatAction(
    private val viewModel: TableDetailViewModel,
) : () -> Unit{
    override fun invoke() {
        TableNavigator.navigateToMoveDishSelectSeat(
            ArrayList(viewModel.chooseSeatItems),
            srcSeat = null,
            queryBy = "select_src_seat"
        )
        viewModel.printerAllowed = false
    }

}

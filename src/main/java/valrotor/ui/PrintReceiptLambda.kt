/*
 * Opens the search-table screen for the current table detail, then turns printing off.
 */
package valrotor.ui

import android.app.Activity
import app.table.navigation.TableNavigator
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

class PrintReceiptLambda(
    private val activity: Activity,
    private val model: TableDetailViewModel
) : () -> Unit {
    override fun invoke() {
        val navigator = TableNavigator
        // The id, table number and table id each fall back to an empty string when the detail or
        // its table is null.
        val id = model.tableDetailState.value?.id ?: ""
        val tableNum = model.tableDetailState.value?.table?.table_num ?: ""
        val tableId = model.tableDetailState.value?.table?.table_id ?: ""
        navigator.navigateToSearchTable(activity, id, tableNum, tableId)
        model.setPrinterAllowed(false)
    }
}

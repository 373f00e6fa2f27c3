/*
 * Hosts the table detail screen (/phone_table/table_detail). The route passes the order id, the ids
 * of orders just placed at the table and whether back returns to the main screen; the view model
 * loads the table's orders from them and the page draws them.
 */
package com.fensaren.phone_table.table_detail.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.phone_table.table_detail.ui.page.TableDetailPage
import com.fensaren.phone_table.table_detail.ui.view.TRANSFER_REQUEST
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

class TableDetailActivity : Hilt_TableDetailActivity() {

    private val viewModel by viewModels<TableDetailViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backMain = intent.getBooleanExtra("back_main", false)
        setContent { TableDetailPage(isReturnHome = backMain) }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        viewModel.initTable(
            intent.getStringExtra("order_id"),
            intent.getSerializableExtra("new_order_id_list") as? ArrayList<String>
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // The kitchen receipt's dish choice: print the chosen products of the table's orders.
            262 -> viewModel.printOrder(data?.getStringArrayListExtra("select_sup_ids").orEmpty())
            // The table move (search table) and the order transfer.
            256 -> {
                viewModel.showMoveTableSuccess.value = true
                viewModel.refreshTableDetail()
            }
            TRANSFER_REQUEST -> viewModel.refreshTableDetail()
        }
    }
}

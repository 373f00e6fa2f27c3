/*
 * Runs the table search screen. Three nullable string extras, empty by default, configure
 * SearchTableViewModel before it loads user and table data. The Compose content is then set, and
 * EventCollector collects view model events for the activity's lifetime, which can show a toast,
 * return RESULT_OK or finish the screen.
 */
package com.fensaren.phone_table.table.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import com.fensaren.phone_table.table.ui.page.SearchTablePage
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_table.table.view_model.SearchTableViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchTableActivity(
    @Autowired(name = "order_id")
    @JvmField
    var orderId: String? = "",

    @Autowired(name = "table_number")
    @JvmField
    var tableNumber: String? = "",

    @Autowired(name = "table_id")
    @JvmField
    var tableId: String? = ""
) : Hilt_SearchTableActivity() {

    val viewModel by viewModels<SearchTableViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nulls become empty strings. The order is what a move carries to the chosen table, the
        // table number is shown, and the current table is left out of the list; all three setters
        // run before loadUserAndTables so the first load already sees them.
        viewModel.setTableId(orderId ?: "")
        viewModel.setTableNumber(tableNumber ?: "")
        viewModel.setSortOrder(tableId ?: "")
        viewModel.loadUserAndTables()
        setContent { SearchTablePage() }
        observeEvents()
    }


    private fun observeEvents() {
        lifecycleScope.launchWhenCreated {
            viewModel.getEventFlow().collect(EventCollector(this@SearchTableActivity))
        }
    }
}

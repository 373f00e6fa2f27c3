/*
 * Runs the table search screen. Three nullable string extras, empty by default, configure
 * SearchTableViewModel before it loads user and table data. The Compose content is then set, and
 * EventCollector collects view model events for the activity's lifetime, which can show a toast,
 * return RESULT_OK or finish the screen.
 */
package com.fensaren.phone_table.table.activity

import android.os.Bundle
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
        // Nulls become empty strings. orderId feeds the keyword, tableNumber the status filter and
        // tableId the sort order, and all three setters run before loadUserAndTables so the first
        // load already sees them.
        viewModel.setTableNumberKeyword(orderId ?: "")
        viewModel.setStatusFilter(tableNumber ?: "")
        viewModel.setSortOrder(tableId ?: "")
        viewModel.loadUserAndTables()
        setContent {
            SearchTableActivityComposables.let {
                it.SearchTableComposable(
                    warningDialog = it.getWarningDialog(destoryCall = { finish() })
                )
            }
        }
        observeEvents()
    }


    private fun observeEvents() {
        lifecycleScope.launchWhenCreated {
            viewModel.eventFlow.collect(EventCollector(this@SearchTableActivity))
        }
    }
}

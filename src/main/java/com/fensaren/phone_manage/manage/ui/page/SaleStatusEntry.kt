/*
 * Draws one grid icon that asks WebPageViewModel to open the sale-status page with the held
 * Activity when tapped.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import widget.manageIconEntry
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_manage.R

class SaleStatusEntry(
    private val webPageViewModel: WebPageViewModel,
    private val activity: Activity,
) {

    @Composable
    fun LazyGridItemScope.composeSaleStatusEntry() {
        // The path carries an action=redirect query, as the table entry's path does. No
        // onPositioned is passed, so this entry has no step-guide link.
        manageIconEntry(icon = R.drawable.ic_manage_basic_sale_status,
            text = stringResource(id = R.string.manage_sale_status),
            onClick = {
                webPageViewModel.openWebPage(
                    activity = activity, path = "pages/InventoryManage/DishList?action=redirect"
                )
            })
    }
}

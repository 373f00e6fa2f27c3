/*
 * Draws the table-management icon in a lazy grid cell. A tap opens the table list web page through
 * WebPageViewModel. Each time the icon is positioned, its root-relative bounds are stored in the
 * step guide state as the table bounds.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.res.stringResource
import widget.manageIconEntry
import com.fensaren.talmero.guide.StepGuideViewModel
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_manage.R

class TableEntry(
    private val webPageViewModel: WebPageViewModel,
    private val activity: Activity,
    private val stepGuideViewModel: Lazy<StepGuideViewModel>,
) {

    //region Table

    @Composable
    fun LazyGridItemScope.composeTableEntry() {
        // The Lazy step-guide view model is first created when the icon is positioned, not when it
        // is tapped. setTableBounds runs each time onPositioned fires, so the stored rectangle
        // follows the latest layout.
        manageIconEntry(icon = R.drawable.ic_manage_basic_table,
            text = stringResource(id = R.string.manage_table),
            onClick = {
                webPageViewModel.openWebPage(
                    activity = activity, path = "pages/tableManage/TableList?action=redirect"
                )
            },
            onPositioned = {
                // Record where the entry sits so the step guide can highlight it
                stepGuideViewModel.value.guideState().setTableBounds(it.boundsInRoot())
            })
    }
    //endregion
}

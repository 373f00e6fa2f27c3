/*
 * Draws the menu-management icon in a lazy grid cell. A tap opens the menu web page through
 * WebPageViewModel, and the icon reports its on-screen position to the step guide. Only the
 * position callback touches StepGuideViewModel, so tapping and guiding stay independent.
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

class MenuEntry(
    private val webPageViewModel: WebPageViewModel,
    private val activity: Activity,
    private val stepGuideViewModel: Lazy<StepGuideViewModel>,
) {

    //region menu

    @Composable
    fun LazyGridItemScope.composeMenuEntry() {
        // boundsInRoot gives the rectangle relative to the layout root. Because StepGuideViewModel
        // is Lazy, the first placement of this icon is what creates it, not the first tap.
        manageIconEntry(icon = R.drawable.ic_manage_basic_menu,
            text = stringResource(id = R.string.manage_menu),
            onClick = {
                webPageViewModel.openWebPage(
                    activity = activity, path = "pages/menuManage/Menu"
                )
            },
            onPositioned = {
                // Record where the entry sits so the step guide can highlight it
                stepGuideViewModel.value.guideState().setMenuBounds(it.boundsInRoot())
            })
    }
    //endregion
}

/*
 * Stacks the main screen's full-size layers in one Box, where each later child draws over the
 * earlier ones. The tab and list views sit at the bottom, then the filter drawer, the popups and
 * dialogs, and the start-shift dialog and sheet. A loading overlay is drawn last of all while the
 * view model's loadingState is true.
 */
package app.main.more

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonLoading
import app.theme.AppColors
import com.fensaren.data.user.model.permissionEndOfDay
import com.fensaren.phone_app.main.ui.view.MainMoreTabView
import com.fensaren.phone_app.main.view_model.MainViewModel
import com.fensaren.talmero.order.view.RightFilterDrawer
import popup.MainPopups
import settings.SettingsHolder
import settlement.view.AutoBatchSettlementErrorDialog
import app.shift.ui.StartShiftDialog
import app.shift.ui.StartShiftSheet

@Composable
fun MainTopLayerView() {
    val viewModel: MainViewModel = viewModel()
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        MainMoreTabView()
        MainMoreListView()
        RightFilterDrawer(
            showRightLayerState = SettingsHolder
        )
        MainPopups()
        AutoBatchSettlementErrorDialog(
            permissionEndOfDay(user = viewModel.user)
        )
        AppVersionUpgradeDialog()
        StartShiftDialog()
        StartShiftSheet()

        // This is read on every recomposition. While it is true, the shaded loading overlay covers
        // every earlier layer, dialogs included.
        if (viewModel.loadingState.value) {
            CommonLoading(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.getColorShadow())
            )
        }
    }
}

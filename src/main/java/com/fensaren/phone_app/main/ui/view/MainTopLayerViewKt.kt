/*
 * Stacks the main screen's overlay layers in one full-size Box: tab and list panels, the filter
 * drawer, the call notification, the settlement error, the upgrade and shift dialogs, and a
 * loading shade. Box draws later children above earlier ones, so the order they are declared in is
 * the order they stack in, and the loading shade, declared last, covers everything.
 */
package com.fensaren.phone_app.main.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.callservice.ui.CallServiceNotificationView
import app.settlement.view.AutoBatchSettlementErrorDialog
import app.shift.ui.StartShiftDialog
import app.shift.ui.StartShiftSheet
import app.theme.AppColors
import com.fensaren.data.user.model.permissionEndOfDay
import com.fensaren.phone_app.main.view_model.MainViewModel
import com.fensaren.talmero.order.view.RightFilterDrawer
import drawer.DrawerDefaults
import com.fensaren.talmero.ui.view.CommonLoading

@Composable
fun MainTopLayerView() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, the same one
    // AppVersionUpgradeDialog gets, so both read one shared state.
    val mainViewModel: MainViewModel = viewModel()
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        //多tab
        MainMoreTabView()

        //多订单
        MainMoreListView()

        //右过度抽屉
        RightFilterDrawer(DrawerDefaults.filterDrawer)

        // 通话通知
        CallServiceNotificationView()

        AutoBatchSettlementErrorDialog(showHandleActions = mainViewModel.getUser().permissionEndOfDay())

        //升级弹层
        AppVersionUpgradeDialog()

        StartShiftDialog()

        StartShiftSheet()

        if (mainViewModel.dialogVisibleState.value) {
            CommonLoading(modifier = Modifier.fillMaxSize().background(AppColors.colorShadow))
        }

    }
}

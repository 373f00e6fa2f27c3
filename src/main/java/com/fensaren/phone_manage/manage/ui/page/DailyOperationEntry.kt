/*
 * Builds the daily-operation group of the manage screen inside a lazy list item. It always shows a
 * staff entry, and shows a shift entry only when a feature flag allows it. Both entries pass
 * navigation to WebPageViewModel together with the held Activity. The shift entry first asks
 * ShiftViewModel whether a shift is running, then either opens the start dialog or opens the
 * current-shift page.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import widget.manageEntryGroup
import widget.manageIconEntry
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.manage.view_model.ManageViewModel

/**
 * The Activity is handed to every openWebPage call. ShiftViewModel is wrapped in Lazy, so it is
 * created only when its value is first read, which here happens only inside the shift click
 * handler.
 */
class DailyOperationEntry(
    private val manageViewModel: ManageViewModel,
    private val webPageViewModel: WebPageViewModel,
    private val activity: Activity,
    private val shiftViewModel: Lazy<ShiftViewModel>,
) {

    @Composable
    fun LazyItemScope.composeDailyOperationEntry() {
        manageEntryGroup(stringResource(id = R.string.entry_daily_operation)) {

            item {
                manageIconEntry(
                    icon = R.drawable.ic_staff_manage,
                    text = stringResource(id = R.string.entry_staff_manage),
                    onClick = {
                        webPageViewModel.openWebPage(
                            activity = activity, path = "pages/staffManage/index"
                        )
                    },
                )
            }

            // The shift entry is only shown when the shop has the shift feature enabled
            if (manageViewModel.getFeatureSettingModel()?.shift == true) {
                // A null feature-setting model or a null shift flag compares unequal to true, so
                // either case hides this item just as false does.
                item {
                    manageIconEntry(
                        icon = R.drawable.ic_manage_shift,
                        text = stringResource(id = R.string.shift_shift),
                        onClick = {
                            if (!shiftViewModel.value.isShiftStarted()) {
                                // While no shift is started, tapping opens the dialog instead of
                                // the current-shift web page.
                                shiftViewModel.value.showStartShiftDialog(true)
                            } else {
                                // isShiftStarted is checked when the tap happens, not during
                                // composition, so a shift started after the screen was drawn still
                                // leads here on the next tap.
                                webPageViewModel.openWebPage(
                                    activity = activity, path = "pages/shift/CurrentShift"
                                )
                            }
                        },
                    )
                }
            }
        }
    }
}

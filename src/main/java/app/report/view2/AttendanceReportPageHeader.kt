/*
 * Draws the attendance report header. It shows a title row with an optional time-card button, then
 * dropdowns that filter by shop, role and account, and a divider at the bottom. All displayed
 * state is read from the attendanceFilterBar of the shared NewReportViewModel. Clicks are passed
 * on to the three callbacks supplied by the caller. The role and account dropdowns only act once a
 * shop is selected, so a shop has to be chosen before a role or account.
 */
package app.report.view2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.ui.dropdown.DropdownButton
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

@Composable
fun AttendanceReportPageHeader(
    filterShopOnClick: () -> Unit,
    filterRoleOnClick: () -> Unit,
    filterAccountOnClick: () -> Unit,
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this header
    // reads the same filter state as other composables under that owner.
    val model = viewModel<NewReportViewModel>()
    val attendanceFilterBar = model.attendanceFilterBar
    val webViewModel = viewModel<WebPageViewModel>()
    // The context is captured during composition because LocalContext cannot be read inside the
    // non-composable click lambda that passes it to openPage.
    val context: Context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        //报表页面的Header
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.attendance_report),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                // The time-card button appears only when canHandleAttendance holds true. Otherwise
                // the title alone fills the row through its weight.
                if (model.canHandleAttendance.value) {
                    Text(
                        text = stringResource(R.string.attendance_view_time_cards),
                        modifier = Modifier
                            .clip(AppShapes.smallShape)
                            .background(Color.White)
                            .border(
                                1.dp,
                                AppColors.dividerAlt,
                                AppShapes.smallShape
                            )
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                            .clickableNoIndication {
                                // Passes a relative page path to openPage, with tab=time_cards
                                // given as a query parameter.
                                webViewModel.openPage(
                                    context,
                                    "pages/attendance/AttendanceManage?tab=time_cards"
                                )
                            },
                        style = AppTypography.buttonLarge.copy(color = AppColors.dividerAlt)
                    )
                }
            }

            //店铺筛选功能
            if (model.attendanceFilterBar.isRoleSupplier) {
                // This shop row is composed only when the filter bar reports a supplier role, so
                // other roles see just the role and account dropdowns.
                Row(
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .fillMaxWidth()
                        .background(Color.White),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // With a selected shop its name is shown. Otherwise the all-shops label gets
                    // the list size appended, so five shops display the label followed by "(5)".
                    // The !! depends on isSelectedShop() being true only when selectedShop is
                    // non-null.
                    val shopFilterText = if (attendanceFilterBar.isSelectedShop()) {
                        attendanceFilterBar.getSelectedShop()!!.name
                    } else {
                        stringResource(R.string.report_all_shop) + "(${attendanceFilterBar.shopDataList.size})"
                    }
                    DropdownButton(
                        Modifier.weight(1f),
                        shopFilterText,
                        isExpanded = false,
                        onClick = filterShopOnClick
                    )
                }
            }

            //账号选定功能
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // An index of -1 means no role is chosen, so the all-roles label is shown. Any
                // other value indexes originalRoleList directly and must be within its bounds. A
                // null role name shows as an empty string.
                val roleFilterText = if (attendanceFilterBar.selectedRoleIndex.value == -1) {
                    stringResource(R.string.attendance_all_roles)
                } else {
                    attendanceFilterBar.originalRoleList[attendanceFilterBar.selectedRoleIndex.value].name
                        ?: ""
                }
                DropdownButton(
                    Modifier.weight(1f),
                    roleFilterText,
                    isExpanded = false,
                    enabled = model.attendanceFilterBar.isSelectedShop(),
                    onClick = {
                        if (model.attendanceFilterBar.isSelectedShop()) {
                            // The click handler checks isSelectedShop() again, so
                            // filterRoleOnClick is never called without a selected shop, whatever
                            // DropdownButton does with enabled.
                            filterRoleOnClick()
                        }
                    }
                )
                // The account index uses -1 for all staffs. Other values index accountListByRole,
                // the role-filtered list, not a full account list, so the index must refer to that
                // current list.
                val accountFilterText = if (attendanceFilterBar.selectedAccountIndex.value == -1) {
                    stringResource(R.string.attendance_all_staffs)
                } else {
                    model.attendanceFilterBar.getAccountListByRole()[attendanceFilterBar.selectedAccountIndex.value].name
                }
                DropdownButton(
                    Modifier.weight(1f),
                    accountFilterText,
                    isExpanded = false,
                    enabled = model.attendanceFilterBar.isSelectedShop(),
                    onClick = {
                        if (model.attendanceFilterBar.isSelectedShop()) {
                            // This uses the same shop guard as the role dropdown, so
                            // filterAccountOnClick only runs once a shop is selected.
                            filterAccountOnClick()
                        }
                    }
                )
            }
        }
        // The divider sits in the outer column without horizontal padding, so it spans the full
        // width below the padded filter area.
        Divider(
            modifier = Modifier.padding(top = 12.dp),
            color = AppColors.colorGray,
            thickness = 1.dp,
        )
    }
}

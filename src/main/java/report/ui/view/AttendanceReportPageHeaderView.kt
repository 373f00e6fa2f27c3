/*
 * Draws the attendance report header: a title row with an optional time-cards link, a shop
 * dropdown, and role and staff dropdowns, then a divider. All labels come from the shared
 * attendanceFilterState in NewReportViewModel. Clicks go back to the caller through three
 * callbacks, so the header only shows selections and never changes them. The role and staff
 * dropdowns pass clicks on only after a shop is selected.
 */
package report.ui.view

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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ui.dropdown.DropdownButton
import app.ext.clickableNoIndication
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.AttendanceReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

/**
 * Each callback fires only from its own dropdown. The role and staff callbacks do not fire while
 * no shop is selected.
 */
@Composable
fun AttendanceReportPageHeaderView(
    filterShopOnClick: () -> Unit,
    filterRoleOnClick: () -> Unit,
    filterAccountOnClick: () -> Unit
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so filter
    // selections made by other composables under that owner show up here.
    val viewModel = viewModel<NewReportViewModel>()
    // filterState and viewModel.attendanceFilterState name the same object; the code below uses
    // both forms.
    val filterState: AttendanceReportPageFilterBarStateModel = viewModel.attendanceFilterState
    // Used only to open the time-cards page from the link below.
    val webPageViewModel = viewModel<WebPageViewModel>()
    // Read during composition because the click lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 16dp side padding applies only inside this column; the divider sits outside it, so
        // it spans the full width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) takes the remaining width, which pushes the time-cards link to the
                // end of the row.
                Text(
                    text = stringResource(R.string.attendance_report),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.heading.copy(
                        color = AppColors.colorPrimaryVariant,
                    )
                )
                // The link appears only while attendanceHandlePermission holds true.
                if (viewModel.attendanceHandlePermission.value) {
                    Text(
                        text = stringResource(R.string.attendance_view_time_cards),
                        modifier = Modifier
                            .clip(AppShapes.shapeSmall)
                            .background(Color.White)
                            .border(1.dp, AppColors.colorPrimary, AppShapes.shapeSmall)
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                            .clickableNoIndication {
                                // Passes a relative page path with a tab query parameter; openPage
                                // decides how the path is resolved.
                                webPageViewModel.openPage(context, "pages/attendance/AttendanceManage?tab=time_cards")
                            },
                        style = AppTypography.body.copy(
                            color = AppColors.colorPrimary
                        )
                    )
                }
            }
            // Only the supplier role gets a shop picker; for other roles this row is not shown at
            // all.
            if (viewModel.attendanceFilterState.isRoleSupplier()) {
                Row(
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .fillMaxWidth()
                        .background(Color.White),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The !! relies on isSelectedShop() meaning selectedShop is non-null. With no
                    // shop selected and 5 shops loaded, the label is the report_all_shop text
                    // followed by "(5)".
                    val label =
                        if (filterState.isSelectedShop()) filterState.selectedShop!!.name else stringResource(
                            R.string.report_all_shop
                        ).plus("(${filterState.shopDataList.size})")
                    // isExpanded is always false, so the header never draws the dropdown as open.
                    DropdownButton(
                        modifier = Modifier.weight(1f),
                        text = label,
                        isExpanded = false,
                        onClick = filterShopOnClick
                    )
                }
            }
            // The role and staff row is shown for every role, but it stays disabled until a shop
            // is chosen.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // -1 means all roles. Any other index must be within originalRoleList, and a null
                // role name shows as an empty label.
                val roleLabel =
                    if (filterState.selectedRoleIndex.value == -1) stringResource(R.string.attendance_all_roles) else filterState.originalRoleList[filterState.selectedRoleIndex.value].name ?: ""
                // Besides isEnabled, the onClick checks the shop again, so filterRoleOnClick is
                // not called without a shop even if a click gets through.
                DropdownButton(
                    modifier = Modifier.weight(1f),
                    text = roleLabel,
                    isExpanded = false,
                    isEnabled = viewModel.attendanceFilterState.isSelectedShop(),
                    onClick = {
                        if (viewModel.attendanceFilterState.isSelectedShop()) {
                            filterRoleOnClick()
                        }
                    }
                )
                // The index points into accountListByRole, the role-filtered list, so
                // selectedAccountIndex must stay within that list; -1 shows the all-staffs text.
                val accountLabel =
                    if (filterState.selectedAccountIndex.value == -1) stringResource(R.string.attendance_all_staffs) else viewModel.attendanceFilterState.accountListByRole[filterState.selectedAccountIndex.value].name
                DropdownButton(
                    modifier = Modifier.weight(1f),
                    text = accountLabel,
                    isExpanded = false,
                    isEnabled = viewModel.attendanceFilterState.isSelectedShop(),
                    onClick = {
                        if (viewModel.attendanceFilterState.isSelectedShop()) {
                            filterAccountOnClick()
                        }
                    }
                )
            }
        }

        // The 12dp top padding separates the divider from the filter row above it.
        Divider(
            modifier = Modifier.padding(top = 12.dp),
            color = AppColors.colorGray,
            thickness = 1.dp
        )
    }
}

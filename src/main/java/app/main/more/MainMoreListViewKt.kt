/*
 * Shows a side drawer that slides in from the left over a shaded backdrop while the main view
 * model's popup flag is set. MainMoreListView runs the show and hide animation, and inside the
 * panel it renders ShopInfoView above MainMoreListContentView. MainMoreListContentView picks which
 * MainMoreListItemView rows to show from the user's permissions and feature settings. Every
 * composable here gets MainViewModel through viewModel(), so within one ViewModelStoreOwner they
 * all read and write the same instance. Each row click calls hidePopup first and then its own
 * action.
 */
package app.main.more

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.auth.LogoutRouter
import app.router.navigation.RouteNavigator
import app.callservice.state.CallServiceStore
import printer.route.PrinterRouter
import app.report.route.ReportNavigator
import app.theme.AppTypography
import app.theme.colorHint
import app.theme.colorOnPrimary
import app.theme.colorPrimary
import app.theme.colorPrimaryVariant
import app.theme.colorShadow
import app.user.api.isRoleSupplier
import app.user.api.permissionService
import app.user.api.permissionShift
import app.ext.clickableNoIndication
import app.webpage.WebPageNavigator
import util.bool.orFalse

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.fensaren.phone_app.main.view_model.MainViewModel
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.talmero.web_page.view_model.WebPageViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import mobile.hoxxes.ps.R

/**
 * Builds the drawer's menu rows. Nothing renders unless model.user and its permissions are
 * non-null, because everything sits inside the safe-call run block. Inside that block the
 * permissions collection is the receiver, so each bare contains(...) tests a permission name. The
 * settings row has no condition and appears for any user whose permissions are non-null.
 */
@Composable
private fun MainMoreListContentView() {
    val model: MainViewModel = viewModel()
    val shiftModel: ShiftViewModel = viewModel()
    val webPageModel: WebPageViewModel = viewModel()
    // The cast requires the composition to be hosted directly by an Activity; any other Context
    // type throws ClassCastException here.
    val activity = LocalContext.current as Activity
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .verticalScroll(rememberScrollState()),
    ) {
        // The user is read once into a local so that the shift permission check below uses the
        // same value as the rest of this pass.
        val user = model.user
        model.user?.permissions?.run {
            // The report row needs at least one of the three report permissions and the report
            // feature flag, which goes through orFalse because featureSetting may be null.
            if ((contains("view_orderpin_report") || contains("view_package_report") || contains("view_attendance_report")) && model.featureSetting?.report.orFalse()) {
                MainMoreListItemView(R.drawable.ic_home_report, stringResource(R.string.tab_report)) { ReportNavigator.instance.openReport(activity) }
            }
            model.tipsEnabledState.value
            // Attendance appears only for users who are not in the supplier role and only when
            // attendance is enabled in the attendance setting.
            if (!model.user?.isRoleSupplier().orFalse() && model.attendanceSetting?.enable.orFalse()) {
                MainMoreListItemView(R.drawable.ic_home_attendance, stringResource(R.string.attendance)) { WebPageNavigator.openPage(activity, "pages/attendance/StaffList") }
            }
            // Only this row passes a badge count, taken from the shared CallServiceStore rather
            // than from the view model.
            if (model.callServiceEntryState.value) {
                MainMoreListItemView(R.drawable.ic_home_call_service, stringResource(R.string.manage_service_request), CallServiceStore.instance.count.value) { RouteNavigator.callServicePage() }
            }
            if (user.permissionShift() && model.featureSetting?.shift.orFalse()) {
                MainMoreListItemView(R.drawable.ic_home_shift, stringResource(R.string.shift_shift)) {
                    // If the shift model has no shift items, the tap marks a schedule change as in
                    // progress instead of opening the current shift page.
                    if (shiftModel.isNoShiftItems()) shiftModel.setChangeScheduleInProgress(true)
                    else webPageModel.openPage(activity, "pages/shift/CurrentShift")
                }
            }
            if (contains("inventory")) {
                MainMoreListItemView(R.drawable.ic_home_sale_status, stringResource(R.string.manage_sale_status)) { webPageModel.openPage(activity, "pages/InventoryManage/DishList?action=redirect") }
            }
            if (contains("table_setting") && model.featureSetting?.table.orFalse()) {
                MainMoreListItemView(R.drawable.ic_home_table, stringResource(R.string.manage_table)) { webPageModel.openPage(activity, "pages/tableManage/TableList?action=redirect") }
            }
            if (contains("printer_setting") && model.featureSetting?.printer.orFalse()) {
                MainMoreListItemView(R.drawable.ic_home_printer, stringResource(R.string.manage_printer)) { PrinterRouter.instance.openPrinterTypeList() }
            }
            // The payment terminal row depends on the view model's login user state, not on a
            // permission name.
            if (model.loginUserState.value) {
                MainMoreListItemView(R.drawable.ic_home_payment, stringResource(R.string.payment_terminal)) { RouteNavigator.openZalbeRaSetting() }
            }
            user.permissionService()
            MainMoreListItemView(R.drawable.ic_home_setting, stringResource(R.string.manage_settings)) { RouteNavigator.settingPage() }
        }
    }
}

/**
 * Draws one 74dp tall menu row with an icon, a title of up to two lines and an optional count
 * badge, followed by a divider.
 */
@Composable
private fun MainMoreListItemView(icon: Int, title: String, badge: Int = 0, onClick: () -> Unit) {
    val model: MainViewModel = viewModel()
    Column(modifier = Modifier
        .height(74.dp)
        .clickableNoIndication {
            // The drawer closes before the action runs, so the destination opens without the
            // drawer over it. This path skips the backdrop's 200ms exit delay, so the drawer
            // leaves without the slide-out.
            model.hidePopup()
            onClick()
        }
    ) {
        Row(modifier = Modifier
            .weight(1f)
            .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Image(painterResource(icon), null, modifier = Modifier.size(32.dp))
            Text(title, modifier = Modifier.weight(1f),
                style = AppTypography.body().copy(color = colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis, maxLines = 2)
            // A badge of zero or less, including the default, hides the bubble. For example, 7
            // shows "7" and 150 shows "99+".
            if (badge > 0) {
                Box(modifier = Modifier
                    .height(20.dp)
                    .widthIn(min = 20.dp)
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(color = colorOnPrimary), contentAlignment = Alignment.TopStart) {
                    Text(modifier = Modifier.padding(horizontal = 4.dp).wrapContentSize().align(Alignment.Center),
                        text = if (badge <= 99) "$badge" else "99+",
                        style = AppTypography.badge().copy(color = Color.White),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        Divider(color = colorHint)
    }
}

/**
 * Entry point of the drawer. It renders nothing while popupVisibleState is false, and the whole
 * subtree leaves composition when the flag turns off.
 */
@Composable
fun MainMoreListView() {
    val model: MainViewModel = viewModel()
    val activity = LocalContext.current as Activity
    if (model.popupVisibleState.value) {
        // The status bar height is turned from pixels into dp and used as top padding, so the shop
        // info starts below the status bar.
        val statusHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat())
        val visible = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // visible starts false and is set to true once this block has entered composition. This
        // gives AnimatedVisibility a false-to-true change, so the fade and slide play each time
        // the popup opens. The constant key means the effect runs once per entry.
        LaunchedEffect("") { visible.value = true }
        AnimatedVisibility(visible = visible.value, modifier = Modifier.fillMaxSize(), enter = fadeIn(), exit = fadeOut()) {
            Box(modifier = Modifier.fillMaxSize()) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(color = colorShadow)
                    .clickableNoIndication {
                        // Setting visible to false starts the exit animations. hidePopup is called
                        // only after a 200ms delay, the same length as the slide tween, because
                        // removing the subtree at once would cut the animation off.
                        visible.value = false
                        scope.launch {
                            delay(200)
                            model.hidePopup()
                        }
                    }
                )
                // The panel is 226dp wide and anchored to the start edge. An offset of -it, the
                // full width, moves it in from fully off screen.
                Column(modifier = Modifier
                    .width(226.dp)
                    .fillMaxHeight()
                    .animateEnterExit(
                        enter = slideInHorizontally(animationSpec = tween(200)) { -it },
                        exit = slideOutHorizontally(animationSpec = tween(200)) { -it },
                    )
                    .background(color = colorPrimary)
                    .padding(top = statusHeight.dp)
                    .clickableNoIndication { }
                    .align(Alignment.CenterStart)
                ) {
                    // This callback hides the drawer and then logs out. ShopInfoView calls it only
                    // when PIN login is enabled.
                    ShopInfoView {
                        model.hidePopup()
                        LogoutRouter.instance.logout()
                    }
                    MainMoreListContentView()
                }
            }
        }
    }
}

/**
 * Shows the shop name and nickname on one line each, ellipsized, as the drawer header.
 */
@Composable
private fun ShopInfoView(onClick: () -> Unit) {
    val model: MainViewModel = viewModel()
    Row(modifier = Modifier
        .height(74.dp)
        .padding(horizontal = 16.dp)
        .clickableNoIndication {
            // The tap does nothing unless PIN login is enabled, and the same flag controls whether
            // the PIN icon is drawn, so the icon marks when the header can be tapped.
            if (model.pinLoginEnabledState.value) {
                onClick()
            }
        },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = model.shopNameState.value, style = AppTypography.title().copy(color = Color.White), overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text(text = model.nicknameState.value, style = AppTypography.caption().copy(color = Color.White), overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
        if (model.pinLoginEnabledState.value) {
            Image(painter = painterResource(id = R.drawable.ic_pin_login_svg), contentDescription = null, modifier = Modifier.size(32.dp))
        }
    }
}

/*
 * Builds the slide-out "more" side panel of the main screen and the menu rows inside it.
 * MainMoreListView shows a scrim and a left-anchored panel only while
 * MainViewModel.secondaryDialogVisibleState is true. The panel holds ShopInfoView at the top and
 * MainMoreListContentView below it. The content view picks which MainMoreListItemView rows to show
 * from the user's permission strings, feature and attendance settings and several view-model
 * flags. Every row tap goes through refreshThenInvoke, which closes the panel before running the
 * row's action, and the actions hand off to navigators, RenbeTorUrls or WebPageViewModel.openPage.
 */
package com.fensaren.phone_app.main.ui.view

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import app.report.route.ReportNavigator
import callservice.CallServiceBus
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.fensaren.data.user.model.isRoleSupplier
import com.fensaren.data.user.model.permissionService
import com.fensaren.data.user.model.permissionShift
import com.fensaren.phone_app.R
import com.fensaren.phone_app.main.view_model.MainViewModel
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import app.config.AppConfig
import app.ext.clickableNoIndication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import phone.login.navigation.LoginNavigator
import app.router.navigation.RouteNavigator
import printer.navigation.PrinterNavigator
import app.theme.AppColors
import app.theme.AppTypography
import util.BooleanUtils
import renbetor.RenbeTorUrls

/**
 * Renders nothing unless the secondary dialog flag is set. When it is set, this fades in a
 * full-screen scrim and slides a 226 dp panel in from the left edge. A scrim tap plays the exit
 * animation before clearing the flag.
 */
@Composable
fun MainMoreListView() {
    val viewModel: MainViewModel = viewModel()
    val context = LocalContext.current as Activity
    // When this flag turns false the whole branch leaves composition at once, so any exit
    // animation has to finish before dismissSecondaryDialog is called.
    if (viewModel.secondaryDialogVisibleState.value) {
        val offsetY = SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat())
        val duration = 200L
        // Starts false and is flipped to true by the effect below, so AnimatedVisibility sees a
        // false-to-true change and plays the enter animation. Starting at true would show the
        // panel with no animation.
        val visible = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Runs once when this branch enters composition, because its key never changes.
        LaunchedEffect("") {
            visible.value = true
        }
        AnimatedVisibility(
            visible = visible.value,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // 遮罩：点击后先播放退出动画，再关闭
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(AppColors.colorShadow)
                        .clickableNoIndication {
                            // Setting visible to false starts the fade and slide-out. The 200 ms
                            // delay matches the tween length, so the flag is cleared only after
                            // the panel has left the screen. Without the delay the panel would
                            // vanish instantly.
                            visible.value = false
                            coroutineScope.launch {
                                delay(duration)
                                viewModel.dismissSecondaryDialog()
                            }
                        }
                )
                // Uses the same 200 ms tween as the scrim delay. Offsets of -it move the panel by
                // its own full width, so it enters from the left edge and leaves toward it. The
                // top padding is offsetY taken as dp.
                Column(
                    modifier = Modifier
                        .width(226.dp)
                        .fillMaxHeight()
                        .animateEnterExit(
                            enter = slideInHorizontally(
                                tween(duration.toInt()),
                                initialOffsetX = {
                                    -it
                                }
                            ),
                            exit = slideOutHorizontally(tween(duration.toInt()), targetOffsetX = {
                                -it
                            })
                        )
                        .background(AppColors.dividerAlt)
                        .padding(top = offsetY.dp)
                        // 拦截点击，避免穿透到遮罩
                        .clickableNoIndication { }
                        .align(Alignment.CenterStart)
                ) {
                    // Dismisses the panel directly, without the exit animation, and then opens the
                    // PIN login. ShopInfoView calls this only while shiftStatusState is true.
                    ShopInfoView(onClick = {
                        viewModel.dismissSecondaryDialog()

                        LoginNavigator.navigateToPinLogin()
                    })
                    MainMoreListContentView()
                }

            }
        }
    }
}

@Composable
fun MainMoreListContentView() {
    // These viewModel() calls resolve against the nearest ViewModelStoreOwner. Within one owner,
    // this MainViewModel is the same instance that MainMoreListView and each row use.
    val viewModel: MainViewModel = viewModel()
    val shiftViewModel: ShiftViewModel = viewModel()
    val webViewModel =  viewModel<WebPageViewModel>()
    val context = LocalContext.current as Activity
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // If there is no user, or the user's permissions are null, the column stays empty. This
        // includes the Settings row, which is otherwise always shown last.
        viewModel.getUser()?.let {
            val permissions = it.permissions ?: return@let
            // The report row needs any one of the three report permissions plus the report feature
            // flag. For example, a user holding only view_package_report, with report enabled,
            // sees it.
            if (permissions.contains("view_orderpin_report") || permissions.contains(
                    "view_package_report"
                ) || permissions.contains("view_attendance_report")
            ) {
                //报告
                if (BooleanUtils.isTrue(viewModel.getFeatureSetting()?.report)) {
                    MainMoreListItemView(
                        iconRes = R.drawable.ic_home_report,
                        title = stringResource(R.string.tab_report),
                        onClick = {
                            //跳转报告
                            ReportNavigator.openReport(context)
                        }
                    )
                }
            }
            //Tips
            if (viewModel.tipsEnabledState.value) {
            }
            //考勤
            if (!BooleanUtils.isTrue(it.isRoleSupplier())) {
                // Attendance appears only for users whose role is not supplier and only when the
                // attendance setting is enabled. It opens a web path through RenbeTorUrls.
                if (BooleanUtils.isTrue(viewModel.getAttendanceSetting()?.enable)) {
                    MainMoreListItemView(
                        iconRes = R.drawable.ic_home_attendance,
                        title = stringResource(R.string.attendance),
                        onClick = {
                            RenbeTorUrls.openRenbeTorPath(context, "pages/attendance/StaffList")
                        }
                    )
                }
            }
            //呼叫服务
            if (viewModel.callServiceState.value) {
                // The badge count is read from CallServiceBus when this composes and passed to the
                // row, which shows it only when it is above zero.
                MainMoreListItemView(
                    iconRes = R.drawable.ic_home_call_service,
                    title = stringResource(R.string.manage_service_request),
                    badgeCount = CallServiceBus.getServiceState().value,
                    onClick = {
                        //跳转呼叫服务
                        RouteNavigator.callServicePage()
                    }
                )
            }
            //班次
            if (it.permissionShift()) {
                // Shift needs both the permissionShift check and the shift feature flag. The tap
                // goes through onShiftClick, which may set an alert flag instead of navigating.
                if (BooleanUtils.isTrue(viewModel.getFeatureSetting()?.shift)) {
                    MainMoreListItemView(
                        iconRes = R.drawable.ic_home_shift,
                        title = stringResource(R.string.shift_shift),
                        onClick = {
                            onShiftClick(shiftViewModel,webViewModel,context)
                        }
                    )
                }
            }
            //售卖状态
            if (permissions.contains("inventory")) {
                // Needs only the inventory permission, with no feature flag, and opens the dish
                // list web page.
                MainMoreListItemView(
                    iconRes = R.drawable.ic_home_sale_status,
                    title = stringResource(R.string.manage_sale_status),
                    onClick = {
                        openDishList(webViewModel,context)
                    }
                )
            }
            //餐桌
            if (permissions.contains("table_setting")) {
                // Needs the table_setting permission and the table feature flag together.
                if (BooleanUtils.isTrue(viewModel.getFeatureSetting()?.table)) {
                    MainMoreListItemView(
                        iconRes = R.drawable.ic_home_table,
                        title = stringResource(R.string.manage_table),
                        onClick = {
                            openTableList(webViewModel,context)
                        }
                    )
                }
            }
            //打印机
            if (permissions.contains("printer_setting")) {
                // Needs the printer_setting permission and the printer feature flag together.
                if (BooleanUtils.isTrue(viewModel.getFeatureSetting()?.printer)) {
                    MainMoreListItemView(
                        iconRes = R.drawable.ic_home_printer,
                        title = stringResource(R.string.manage_printer),
                        onClick = {
                            openPrinterSettings()
                        }
                    )
                }
            }
            //支付终端
            if (viewModel.permissionState.value) {
                // Depends only on permissionState, not on the user's permission list.
                MainMoreListItemView(
                    iconRes = R.drawable.ic_home_payment,
                    title = stringResource(R.string.payment_terminal),
                    onClick = {
                        openZalbeRa()
                    }
                )
            }
            //入口页面
            if (it.permissionService() && AppConfig.enableLogging) {
                // Shown only when permissionService passes and AppConfig.enableLogging is on as
                // well.
                MainMoreListItemView(
                    iconRes = R.drawable.ic_home_service,
                    title = stringResource(R.string.entry_service),
                    onClick = {
                        openServiceEntry(context)
                    }
                )
            }
            //设置
            MainMoreListItemView(
                iconRes = R.drawable.ic_home_setting,
                title = stringResource(R.string.manage_settings),
                onClick = {
                    openSettings()
                }
            )
        }
    }

}

fun openSettings() {
    RouteNavigator.settingPage()
}

fun openServiceEntry(context: Activity) {
    // Passes true as a third argument to RenbeTorUrls.openPath. The attendance row's call in this
    // file uses the two-argument form.
    RenbeTorUrls.openRenbeTorPath(context, "store_manger/service", true)
}

fun openZalbeRa() {
    RouteNavigator.openZalbeRaSetting()
}

fun openPrinterSettings() {
    PrinterNavigator.openPrinterTypeList()
}

/**
 * Both web page helpers pass a relative page path ending in action=redirect to
 * WebPageViewModel.openPage, along with the caller's Activity.
 */
fun openTableList(viewModel: WebPageViewModel,activity: Activity) {
    viewModel.openPage(activity,"pages/tableManage/TableList?action=redirect")
}
fun openDishList(viewModel: WebPageViewModel,activity: Activity){
    viewModel.openPage(activity,"pages/InventoryManage/DishList?action=redirect")
}

/**
 * If a shift is already open, this only sets alertRequired to true and opens no page. Otherwise it
 * opens the CurrentShift web page. By the time this runs, refreshThenInvoke has already dismissed
 * the panel.
 */
fun onShiftClick(viewModel: ShiftViewModel,webPageViewModel: WebPageViewModel,activity: Activity) {
    if (viewModel.getHasCurrentShift()) {
        viewModel.setAlertRequired(true)
    } else {
        webPageViewModel.openPage(activity,"pages/shift/CurrentShift")
    }
}

/**
 * Each row is 74 dp tall. The inner Row takes all remaining height through weight(1f), which
 * leaves the Divider along the bottom edge. The title wraps to at most two lines and then ends in
 * an ellipsis.
 */
@Composable
fun MainMoreListItemView(
    iconRes: Int,
    title: String,
    badgeCount: Int = 0,
    onClick: () -> Unit
) {

    val viewModel = viewModel<MainViewModel>()
    Column(
        modifier = Modifier
            .height(74.dp)
            .clickableNoIndication {
                // Closes the panel and then runs the row's own action, in that order.
                refreshThenInvoke(viewModel, onClick)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
            )
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
            )
            // A count of zero or below hides the badge. Counts from 1 to 99 show the number, and
            // anything larger shows "99+"; for example, 7 gives "7" and 150 gives "99+".
            if (badgeCount > 0) {
                val badgeText = if (badgeCount <= 99) "$badgeCount" else "99+"
                // A height of 20 dp, a minimum width of 20 dp and a corner radius of 10 dp make a
                // circle for one digit and a pill that widens for "99+".
                Box(
                    modifier = Modifier
                        .height(20.dp)
                        .widthIn(min = 20.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColors.colorOnPrimary),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = badgeText,
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .wrapContentSize()
                            .align(Alignment.Center),
                        textAlign = TextAlign.Center,
                        style = AppTypography.caption.copy(color = Color.White)
                    )
                }
            }
        }
        Divider(color = AppColors.colorHint)
    }

}

/**
 * Clears the secondary dialog flag before calling onClick, so the panel is removed without its
 * exit animation. The action then runs inside the same click handler.
 */
private fun refreshThenInvoke(viewModel: MainViewModel, onClick: () -> Unit) {
    viewModel.dismissSecondaryDialog()
    onClick()
}

/**
 * Header row showing the shop name and nickname in white over the panel background, each cut to
 * one line. It reacts to taps only while shiftStatusState is true, and the PIN login icon is drawn
 * under the same condition, so the icon appears exactly when a tap has an effect.
 */
@Composable
fun ShopInfoView(onClick: () -> Unit) {
    val viewModel = viewModel<MainViewModel>()
    Row(
        modifier = Modifier
            .height(74.dp)
            .padding(horizontal = 16.dp)
            .clickableNoIndication {
                // When this is false the clickable still takes the tap, but nothing happens.
                if (viewModel.shiftStatusState.value) {
                    onClick()
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = viewModel.shopNameState.value,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.subtitle.copy(color = Color.White)
            )
            Text(
                text = viewModel.nicknameState.value,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.body.copy(color = Color.White)
            )
        }
        if (viewModel.shiftStatusState.value) {
            Image(
                painter = painterResource(R.drawable.ic_pin_login_svg),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
            )
        }
    }
}

package scan.ui

import android.app.Activity
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickableNoIndication

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_scan.R
import com.fensaren.phone_scan.view_model.ScanViewModel

/**
 * Description:扫描框
 */
@Composable
fun ScanMask(scanType: String) {
    // The view model comes from the nearest ViewModelStoreOwner, so its scanType, showScanner and
    // eventFlow are the same values other composables under that owner read and write.
    val scanViewModel: ScanViewModel = viewModel()
    // The status bar height is converted from pixels to dp. It is used both in the height budget
    // below and as the top offset for the back button and the wallet caption.
    val statusHeight =  SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat())
    val topBarPadding = 12.dp
    val topBarHeight = 36.dp
    // The cast requires this composable to run inside an Activity context, otherwise it throws.
    // The back button needs the Activity so it can finish it.
    val activity = LocalContext.current as Activity
    val infiniteTransition:InfiniteTransition= rememberInfiniteTransition()
    // 扫描窗口高度
    val scanWindowHeight = SizeUtils.px2dp(ScreenUtils.getScreenHeight().toFloat())
    // The scan height budget is the full screen height in dp, minus the status bar and the 36dp
    // top bar, truncated to a whole number. For example, 800 - 24 - 36 = 740.
    val maxWidth = (scanWindowHeight - statusHeight - topBarHeight.value).toInt()
    // integer division before scaling to three quarters
    val animationDistance: Float = (maxWidth / 4 * 3).toFloat()
    // The 82dp height of the scan line image is subtracted so the line stays inside the travel
    // range. With a maxWidth of 740: 740 / 4 * 3 = 555, and 555 - 82 = 473.
    val animatedValue = animationDistance - 82
    // Over 2000 ms this value moves linearly from the start value down to 0, then jumps back and
    // repeats. It drives both the bottom padding and the alpha of the scan line.
    val quadOf82Value: Float by infiniteTransition.animateFloat(
        initialValue = animatedValue,// 动态初始值
        targetValue = 0f,// 目标终值
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    // The Column is the base layer. The e-wallet overlays further down are drawn after it, so they
    // sit on top of it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The back button is offset 12dp below the status bar. A tap finishes the hosting
            // Activity without a ripple.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = statusHeight.dp + topBarPadding)
                    .clickableNoIndication { activity.finish() }, contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_back_white),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.4f))
                        .padding(6.dp)
                        .size(24.dp),
                )
            }
            // The 3f weight shares the height left after the back button with the 1f-weighted
            // caption below, giving a 3:1 split. For the two e-wallet types there is no weighted
            // sibling, so this box takes all of that height.
            Box(
                modifier = Modifier
                    .weight(3f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter,

                ) {
                // The image is pinned to the bottom, so shrinking the bottom padding moves the
                // line downward. Alpha is (v + v / d * 82) / d. At v = 473 and d = 555 this is
                // (473 + 69.9) / 555 ≈ 0.98. At v = 0 it is 0, so the line fades out as it reaches
                // the bottom.
                Image(
                    painter = painterResource(id = R.drawable.ic_scan_qr_line),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = quadOf82Value.dp)
                        .fillMaxWidth()
                        .height(82.dp)
                        .alpha((quadOf82Value + quadOf82Value / animationDistance * 82) / animationDistance * 1)
                )
            }
            // This check uses the scanType parameter, while the branches inside read
            // scanViewModel.scanType. The two values can differ. For either e-wallet type, no
            // caption is placed under the scan area.
            if (scanType == "ghl_e_wallet_scan_pay" || scanType == "rm_e_wallet_scan_pay") {
            } else {
                // In universal mode the caption sits inside its own weighted Column with side
                // padding. The other modes put a weighted Text directly in the outer Column.
                if (scanViewModel.scanType == "universal") {
                    Column(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                            .fillMaxWidth()
                            .weight(1f),
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(id = R.string.scan_user_or_package_qr_code),
                            modifier = Modifier
                                .fillMaxWidth(),
                            fontSize = 16.sp,
                            color = Color.White,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // Only the two table-code types map to the table caption. "bind_cloud_printer"
                    // and every other value fall back to the user-or-package caption.
                    val title =
                        when (scanViewModel.scanType) {
                            "scan_table_code_to_detail_or_place_order",
                            "scan_table_code" -> stringResource(id = R.string.scan_table_qr_code)

                            "bind_cloud_printer" -> stringResource(id = R.string.scan_user_or_package_qr_code)

                            else -> {
                                stringResource(id = R.string.scan_user_or_package_qr_code)
                            }
                        }
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .fillMaxWidth()
                            .weight(1f),
                        fontSize = 16.sp,
                        color = Color.White,
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center
                    )
                }
            }

        }

        // Only the "ghl_e_wallet_scan_pay" type gets the top caption and the bottom controls.
        // "rm_e_wallet_scan_pay" shows just the back button and the scan line.
        if (scanType == "ghl_e_wallet_scan_pay") {
            // The caption is offset 18dp below the status bar and has 40dp horizontal insets. It
            // overlays the top area beside the back button.
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = statusHeight.dp + 18.dp)
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.scan_user_qr_code),
                    modifier = Modifier
                        .height(24.dp)
                        .fillMaxWidth(),
                    fontSize = 16.sp,
                    color = Color.White,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center
                )
            }

            // The bottom controls are aligned to the bottom of the outer Box with 16dp insets.
            // They stack the optional supported-wallet image above the toggle row.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The flag is read once per composition. It decides both whether the
                // supported-wallet image is shown and which arrow icon the toggle row uses.
                val showScan = scanViewModel.showScanner.value
                if (showScan) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_ghl_support_e_wallet),
                        contentDescription = null,
                        modifier = Modifier.padding(horizontal = 31.dp)
                    )
                }

                // The Box lets the toggle row sit centred while the camera-switch icon is pinned
                // to the right edge of the same row.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clickableNoIndication {
                                // Each tap flips the shared flag, which shows or hides the image
                                // above and swaps the arrow.
                                scanViewModel.showScanner.value = !scanViewModel.showScanner.value
                            },
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.support),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500
                        )

                        // The down arrow is shown while the image is visible, and the up arrow
                        // while it is hidden.
                        Image(
                            painter = painterResource(id = if (showScan) R.drawable.ic_support_down else R.drawable.ic_support_up),
                            contentDescription = null,
                            modifier = Modifier
                        )
                    }

                    Image(
                        painter = painterResource(id = R.drawable.ic_switch_camera),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickableNoIndication {
                                // Camera switching is not done here. An EventModel with the key
                                // "switch_camera" is placed into the view model's eventFlow for
                                // whatever observes it.
                                scanViewModel.eventFlow.value = EventModel("switch_camera")
                            }
                    )
                }
            }
        }
    }


}

/*
 * Draws a scan overlay: a back button that closes the hosting activity, a scan line that sweeps
 * down and fades, and a hint text. The scanType parameter picks the layout, while scanVM.scanType
 * picks the hint wording. For "ghl_e_wallet_scan_pay" an extra top title and a bottom bar are laid
 * over the column. That bar flips scanVM.processingState to show or hide a supported-wallets
 * image, and writes a switch-camera event into scanVM.eventFlow.
 */
package ui.scan

import android.app.Activity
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

@Composable
fun ScanMask(
    scanType : String
){
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so scanType,
    // processingState and eventFlow are state shared with anything else using that owner's
    // ScanViewModel.
    val scanVM : ScanViewModel = viewModel()
    // The cast requires this composable to run inside an Activity context; the activity is used
    // only to call finish() from the back button.
    val ctx = LocalContext.current as Activity
    // statusBarHeight is used below directly as a dp value to push content beneath the status bar.
    val statusBarHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat())
    val infiniteTransition = rememberInfiniteTransition()
    // Height (in dp) of the area the scan line travels through
    val scanLineTranslateY = ((SizeUtils.px2dp(ScreenUtils.getScreenHeight().toFloat()) - statusBarHeight - 36) / 4 * 3).toFloat()
    // Animates the scan line's bottom padding from scanLineTranslateY - 82 down to 0 over 2000 ms,
    // then jumps back, so the 82 dp line moves from the top of its area to the bottom and
    // restarts. Subtracting 82 keeps the line's full height inside the area at the start.
    val scanLineY by infiniteTransition.animateFloat(
        initialValue = scanLineTranslateY - 82,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        )
    )
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ){
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Back button; a tap ends the hosting activity without a ripple.
            Box(
                modifier = Modifier.padding(top = (statusBarHeight + 12).dp, start = 16.dp).clickableNoIndication {
                    ctx.finish()
                },
                contentAlignment = Alignment.Center
            ){
                Image(painter = painterResource(R.drawable.ic_back_white), contentDescription = null, modifier = Modifier.clip(
                    CircleShape).background(Color.Black.copy(alpha = 0.4f)).padding(6.dp).size(24.dp))
            }
            // Weight 3 against the hint text's weight 1 gives the scan area three quarters of the
            // height left under the back button, which is why scanLineTranslateY takes 3/4. For
            // the two wallet pay types there is no weighted sibling, so this box takes all of that
            // height, while the line still travels only the computed distance.
            Box(
                modifier = Modifier.weight(3f).fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ){
                // Alpha is (y + y/T*82)/T with y = scanLineY and T = scanLineTranslateY, so the
                // line fades out as it nears the bottom. Example with T = 600: at the start y =
                // 518 gives (518 + 70.8)/600 ≈ 0.98; at y = 259 it is ≈ 0.49; at y = 0 it is 0.
                // Since y never exceeds T - 82, alpha stays below 1.
                Image(painter = painterResource(R.drawable.ic_scan_qr_line), contentDescription = null, modifier = Modifier
                    .padding(bottom = scanLineY.dp)
                    .fillMaxWidth()
                    .height(82f.dp)
                    .alpha((scanLineY + scanLineY / scanLineTranslateY * 82) / scanLineTranslateY * 1f))

            }
            // The two wallet pay types show no hint here; "ghl_e_wallet_scan_pay" gets its own
            // title from the overlay below, and "rm_e_wallet_scan_pay" shows none.
            if(!(scanType == "ghl_e_wallet_scan_pay" || scanType == "rm_e_wallet_scan_pay")){
                // Wording comes from scanVM.scanType, not the parameter. "universal" gets the same
                // text as the default, but inside a padded Column.
                if(scanVM.scanType == "universal"){
                    Column(
                        modifier = Modifier.padding(top = 20.dp, start = 16.dp, end = 16.dp).fillMaxWidth().weight(1f),
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                        horizontalAlignment = Alignment.Start
                    ){
                        Text(
                            stringResource(R.string.scan_user_or_package_qr_code),
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            fontWeight = FontWeight.W500,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }else {
                    // Only the two table-code types change the hint; "bind_cloud_printer" and any
                    // other value fall through to the user-or-package text.
                    Text(
                        text = when (scanVM.scanType) {
                            "bind_cloud_printer" -> stringResource(R.string.scan_user_or_package_qr_code)
                            "scan_table_code", "scan_table_code_to_detail_or_place_order" -> stringResource(R.string.scan_table_qr_code)
                            else -> stringResource(R.string.scan_user_or_package_qr_code)
                        },
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .fillMaxWidth()
                            .weight(1f),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        // Drawn in the outer Box on top of the column, so these elements overlay the scan area
        // instead of taking layout space.
        if(scanType == "ghl_e_wallet_scan_pay"){
            Column(
                modifier = Modifier.align(Alignment.TopStart).padding(top = (statusBarHeight + 18).dp).padding(horizontal = 40.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(stringResource(R.string.scan_user_qr_code), modifier = Modifier.height(24.dp).fillMaxWidth(), color = Color.White, textAlign = TextAlign.Center, fontSize = 16.sp, fontWeight = FontWeight.W500)
            }

            Column(
                modifier = Modifier.align(Alignment.BottomStart).padding(start = 16.dp, end = 16.dp, bottom = 16.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ){
                // processingState acts here as an expand flag: when it is true, the
                // supported-wallets image appears above the row and the arrow points down.
                if(scanVM.processingState.value) Image(painter = painterResource(R.drawable.ic_ghl_support_e_wallet), contentDescription = null, modifier = Modifier.padding(horizontal = 31.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier.align(Alignment.Center).clickableNoIndication {
                            // Toggling the state recomposes this bar, swapping both the image and
                            // the arrow icon.
                            scanVM.processingState.value = !scanVM.processingState.value
                        },
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically

                    ) {
                        Text(stringResource(R.string.support), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500)
                        Image(painter = painterResource(when(scanVM.processingState.value){
                            true -> R.drawable.ic_support_down
                            false -> R.drawable.ic_support_up
                        }), contentDescription = null)
                    }
                    // Aligned to the end of the same Box as the centred Support row, so both sit
                    // on one line.
                    Image(
                        modifier = Modifier.align(Alignment.CenterEnd).clickableNoIndication {
                            // Assigning a new EventModel to eventFlow's value hands the
                            // "switch_camera" request to whatever collects the view model's event
                            // flow.
                            scanVM.eventFlow.value = EventModel("switch_camera")
                        },
                        painter = painterResource(R.drawable.ic_switch_camera), contentDescription = null)
                }
            }
        }
    }
}

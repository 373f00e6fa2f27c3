/*
 * Shows a modal warning that the shift has not started and that this transaction will be left out
 * of the shift report, so the user can go on anyway or back out. The function keeps no state of
 * its own. The caller decides visibility through show and has to turn it off inside the callbacks,
 * or the dialog stays on screen. Dismissing by back press or an outside tap runs onNotNow, so
 * declining and dismissing share one handler.
 */
package changeschedule.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.fensaren.talmero.ui.view.CommonButton
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle

/**
 * @param show 是否显示弹窗
 * @param onContinue 点击 Continue
 * @param onNotNow 点击 Not now
 */
@Composable
fun ChangeScheduleWarningDialog(
    show: Boolean,
    onContinue: () -> Unit = {},
    onNotNow: () -> Unit = {}
) {
    // When show is false nothing is composed at all, so each time show turns true the dialog is
    // built again from scratch.
    if (show) {
        // Routing onDismissRequest to onNotNow means any dismissal counts as declining. With the
        // default empty lambda, the dialog does not close on its own.
        Dialog(onDismissRequest = onNotNow) {
            // Modifier order matters here. clip comes before background so the white fill takes
            // the rounded shape. padding comes last so the content sits inside the white card
            // rather than around it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(AppShapes.shapeLarge)
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // contentDescription is null, so accessibility services skip the icon and the
                // title text below carries the message.
                Image(
                    painter = painterResource(R.drawable.ic_change_schedule_warning),
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Shift has not started",
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The body text is centered because it can wrap onto several lines, and each line
                // should stay under the centered title.
                Text(
                    text = "This transaction will not be counted in the shift report",
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(24.dp))
                // 按钮行
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Both buttons use weight 1f, so they split the row width evenly after the
                    // 12dp gap. Continue gets the outline style, while Not now gets the filled
                    // primary style and the stronger emphasis.
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = "Continue",
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Large,
                        onClick = onContinue
                    )
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = "Not now",
                        style = ButtonStyle.Primary,
                        size = ButtonSize.Large,
                        onClick = onNotNow
                    )
                }
            }
        }
    }
}

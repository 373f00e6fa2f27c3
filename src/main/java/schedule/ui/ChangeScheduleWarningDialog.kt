/*
 * Compose modal warning that a shift has not started and that the transaction will not count in
 * the shift report. It offers Continue and Not now buttons. The dialog renders nothing when
 * showDialog is false, so the caller owns the visibility state. Neither button hides the dialog
 * itself; callers must clear showDialog inside onContinue and onNotNow, or the dialog stays on
 * screen.
 */
package schedule.ui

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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton

@Composable
fun ChangeScheduleWarningDialog(
    showDialog: Boolean,
    onContinue: () -> Unit = {},
    onNotNow: () -> Unit = {}
) {
    // The early return leaves nothing in composition. When the caller flips showDialog to true,
    // recomposition builds the Dialog.
    if (!showDialog) return

    // A back press or an outside tap calls onNotNow, so a dismissal reaches the caller the same
    // way as pressing Not now.
    Dialog(onDismissRequest = { onNotNow() }) {
        // The clip comes before the background so the white fill follows the rounded corners of
        // the large shape. The padding comes after both, so content sits inside the filled area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(AppShapes.largeShape)
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icon
            Image(
                painter = painterResource(R.drawable.ic_change_schedule_warning),
                contentDescription = null,
                modifier = Modifier.size(44.dp)
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Title
            Text(
                text = "Shift has not started",
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Description
            Text(
                text = "This transaction will not be counted in the shift report",
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Both buttons use weight 1f, so they split the row width equally after the 12 dp gap.
            // For example, a 300 dp row gives each button 144 dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Continue uses the outlined accent style, so the filled Primary style goes to Not
                // now.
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

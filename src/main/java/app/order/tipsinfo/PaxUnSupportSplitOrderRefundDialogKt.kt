/*
 * Shows a modal dialog with an icon, a title, a centred explanation and one full-width
 * acknowledgement button. It keeps no state of its own: show and onDismissRequest go straight to
 * commonDialog. Both the dialog's own dismissal and the button lead to the same callback.
 */
package app.order.tipsinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_order.R

@Composable
fun PaxUnSupportSplitOrderRefundDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
) {
    CommonDialog(visible = show, onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image has a null contentDescription, so accessibility services treat it as
            // decorative and skip it.
            Image(
                painter = painterResource(R.drawable.ic_refund_fail),
                contentDescription = null
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(id = R.string.pax_refund_fail),
                style = AppTypography.subtitle.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )

            Spacer(
                modifier = Modifier.height(12.dp)
            )

            // TextAlign.Center keeps wrapped lines centred. The Column's horizontal alignment only
            // centres the Text box, not the lines inside it.
            Text(
                text = stringResource(id = R.string.pax_unsupport_refund),
                style = AppTypography.caption.copy(
                    color = AppColors.colorBackground
                ),
                textAlign = TextAlign.Center
            )

            // The spacers run 8, 12 and then 24dp. This largest gap sets the button apart from the
            // message above it.
            Spacer(
                modifier = Modifier.height(24.dp)
            )

            // Modifier order matters here. Clip comes before background so the fill takes the
            // rounded shape, and the click handler comes after both, so the tappable area is the
            // clipped 40dp full-width box.
            Box(
                modifier = Modifier
                    .clip(AppShapes.smallShape)
                    .height(40.dp)
                    .fillMaxWidth()
                    .background(AppColors.dividerAlt)
                    .clickableNoIndication {
                        // The button calls the same callback as dismissing the dialog, so there is
                        // no separate confirm action for the caller to handle.
                        onDismissRequest()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.common_got_it),
                    style = AppTypography.buttonLarge.copy(
                        color = Color.White
                    )

                )
            }
        }
    }
}

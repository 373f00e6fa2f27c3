/*
 * Shows a dialog that reports a refund failure, with an icon, a title, an explanatory message and
 * one full-width button that closes it. The caller owns visibility through the show flag. The same
 * onDismissRequest callback is given both to CommonDialog and to the button's click handler, so
 * the caller handles every way of closing in one place.
 */
package app.orderdetail.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import com.fensaren.talmero.ui.view.CommonDialog
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_order.R

@Composable
fun PaxUnSupportSplitOrderRefundDialog(
    show: Boolean,
    onDismissRequest: () -> Unit
) {
    CommonDialog(
        show = show,
        onDismissRequest = onDismissRequest,
    ) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // A null contentDescription marks the icon as decorative for accessibility services;
            // the title and message below carry the meaning.
            Image(painter = painterResource(R.drawable.ic_refund_fail), contentDescription = null)
            Spacer(modifier = Modifier.height(8.dp))
            // The theme's title style is copied with only its color changed, so font size and
            // weight stay in line with the rest of the app.
            Text(text = stringResource(R.string.pax_refund_fail), style = AppTypography.titleText().copy(color = AppColors.colorPrimaryVariant))
            Spacer(modifier = Modifier.height(12.dp))
            // The column centers each child as a block, but TextAlign.Center is still needed so a
            // message that wraps onto several lines stays centered line by line.
            Text(
                text = stringResource(R.string.pax_unsupport_refund),
                style = AppTypography.bodyText().copy(color = AppColors.colorTextSecondary),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Modifier order matters here: clip comes before background so the fill is painted
            // inside the small rounded shape, and the click handler comes last so the whole
            // clipped 40dp-high area responds to taps.
            Box(
                modifier = Modifier
                    .clip(AppShapes.shapeSmall)
                    .height(40.dp)
                    .fillMaxWidth()
                    .background(AppColors.colorPrimary)
                    .clickableNoIndication { onDismissRequest() },
                contentAlignment = Alignment.Center
            ) {
                // White text is chosen for contrast against the colorPrimary fill of the button
                // box.
                Text(text = stringResource(R.string.common_got_it), style = AppTypography.buttonText().copy(color = Color.White))
            }
        }
    }
}

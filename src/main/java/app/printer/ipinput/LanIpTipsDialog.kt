/*
 * Renders a help dialog on finding a printer's LAN IP address. It holds a centred title,
 * left-aligned body text, two illustrations side by side and a single button. The function is
 * stateless, so whether it shows and what happens next are left to the caller. onDismissRequest
 * goes to CommonDialog with canDismiss set to true, and onConfirm is the only callback handed to
 * the button.
 */
package app.printer.ipinput

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.DialogButton
import com.fensaren.phone_printer.R
import app.theme.AppTypography

@Composable
fun LanIpTipsDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
) {
    // All content is laid out in order inside CommonDialog's content slot. The title gets 12dp
    // bottom padding, and a 10dp spacer follows the body. A 20dp spacer then separates the images
    // from the button, whose label is the got-it string passed as cancelText.
    CommonDialog(
        visible = true,
        onDismissRequest = onDismissRequest,
        content = {
            Text(
                text = stringResource(R.string.printer_lan_ip_tips_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp, bottom = 12.dp),
                textAlign = TextAlign.Center,
                style = AppTypography.title
            )
            Text(
                text = stringResource(R.string.printer_lan_ip_tips),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp),
                textAlign = TextAlign.Start,
                style = AppTypography.body
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(149.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The printer illustration has a fixed 133dp width and fills the Row's fixed 149dp
                // height. ContentScale.FillBounds stretches it to exactly 133 by 149dp, whatever
                // the drawable's own aspect ratio.
                Image(
                    painter = painterResource(R.drawable.ic_lan_ip_tips_printer),
                    contentDescription = null,
                    modifier = Modifier
                        .width(133.dp)
                        .fillMaxHeight(),
                    contentScale = ContentScale.FillBounds,
                )
                // weight(1f) gives the receipt illustration whatever width the Row has left after
                // the 133dp image and the 4dp gap. A 300dp-wide Row, for example, leaves 163dp.
                // FillBounds also stretches it to that width by 149dp.
                Image(
                    painter = painterResource(R.drawable.ic_lan_ip_tips_receipt),
                    contentDescription = null,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentScale = ContentScale.FillBounds,
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            DialogButton(
                arrangement = ButtonArrangement.Single,
                confirmText = stringResource(R.string.common_got_it),
                confirmClick = onConfirm,
            )
        }
    )
}

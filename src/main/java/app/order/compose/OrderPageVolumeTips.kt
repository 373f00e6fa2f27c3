/*
 * Shows a warning strip with an icon and a message about the playback volume, read from the shared
 * order view model. The message depends on the current volume level: one text for exactly zero,
 * another for levels up to 0.3, and an empty string otherwise. The row is emitted at every level,
 * so above 0.3 only the icon shows.
 */
package app.order.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.OrderViewModel

@Composable
fun OrderPageVolumeTisView() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this reads
    // the same volumeLevel state as other composables under that owner.
    val volumeTips: OrderViewModel = viewModel()
    // Stays empty unless a branch below matches, so 0.5f leaves the row without text.
    var tx = ""
    // An exact float comparison, so only a level of exactly 0f counts as muted; 0.0001f falls
    // through to the low-volume branch.
    if (volumeTips.volumeLevel.value == 0f) {
        tx = stringResource(R.string.order_no_volume_tips)
    } else if (volumeTips.volumeLevel.value <= 0.3f) {
        tx = stringResource(R.string.order_low_volume_tips)
    }
    // The height is fixed at 56dp, so the text below is capped at two lines and ends in an
    // ellipsis when longer.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(color = Color(color = 0xffffeeee))
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription leaves the icon out of accessibility services, so only the
        // text carries the message.
        Image(
            painter = painterResource(id = R.drawable.ic_tips_warning),
            contentDescription = null,
            Modifier.size(16.dp)
        )

        Text(
            text = tx,
            style = AppTypography.body.copy(color = AppColors.colorOnSecondary),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/*
 * Draws one full-width tappable row: a 32dp icon, a title that takes up the remaining width, and a
 * fixed 16dp trailing drawable, with 8dp gaps between them. Callers set the icon, title, inner
 * padding and click action.
 */
package report.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_report.R

@Composable
fun MoreReportsItemView(@DrawableRes iconRes: Int, title: String, padding: PaddingValues = PaddingValues(16.dp), onClick: () -> Unit) {
    // clickableNoIndication comes before padding in the chain, so the padded area is part of the
    // click target as well.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication(onClick = onClick)
            .padding(padding)
    ) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(32.dp))
        // weight(1f) takes the width left over after both fixed-size images, which keeps the
        // trailing image at the row's end even for short titles.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        Image(painter = painterResource(R.drawable.ic_more_grey), contentDescription = null, modifier = Modifier.size(16.dp))
    }
}

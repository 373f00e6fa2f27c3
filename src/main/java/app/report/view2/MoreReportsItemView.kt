/*
 * Draws one tappable row for a reports list: a 32dp leading icon, a title filling the middle, and
 * a fixed 16dp trailing icon. The caller supplies the icon, the title, the click action and,
 * optionally, the row's inner padding.
 */
package app.report.view2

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
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_report.R

@Composable
fun MoreReportsItemView(
    @DrawableRes icon: Int,
    title: String,
    padding:PaddingValues = PaddingValues(16.dp),
    onClick: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication {
                onClick()
            }
            .padding(padding)) {
        // A null description means accessibility services skip the icon, and the title text names
        // the row.
        Image(painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(32.dp))
        // weight(1F) gives the title all the width left over by the two icons and the 8dp gaps,
        // which pins the trailing icon to the right edge.
        Text(modifier = Modifier.weight(1F),text = title, style = AppTypography.subtitle.copy(color = AppColors.primary))
        Image(painter = painterResource(id = R.drawable.ic_more_grey),
            contentDescription = null,
            modifier = Modifier.size(16.dp))
    }
}

/*
 * Draws one selectable option row: an icon that shows selected or unselected, followed by a text
 * label. The selection state lives with the caller, which passes selected in and decides what
 * onClick changes.
 */
package app.settlement.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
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
import com.fensaren.talmero.R

@Composable
fun renderItem(text: String, selected: Boolean, onClick: () -> Unit){
    // The whole 24 dp row, icon and label together, is the click target, with no ripple. The row
    // never toggles itself and only reports the tap through onClick.
    Row(
        modifier = Modifier.height(24.dp).clickableNoIndication(onClick = {onClick()}),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The selected flag only chooses between the two drawables. The null content description
        // leaves the label text as the only thing accessibility services read.
        Image(
            painterResource(
                if (selected) R.drawable.ic_edit_tips_calc_type_selected
                else R.drawable.ic_edit_tips_calc_type_unselected
            ),
            null,
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = text,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
        )
    }
}

/*
 * Renders one fixed-height row that shows a dish remark on a gray rounded background, with an
 * optional edit icon at the end. The caller controls the row through three optional parameters:
 * padding around it, the remark text, and a click callback. The presence of that callback alone
 * decides whether the edit icon is shown.
 */
package app.order.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.R

@Composable
fun DishRemarkView(
    modifier: PaddingValues? = null,
    text: String = "",
    onClick: (() -> Unit)? = null,
) {
    // The outer padding is applied before fillMaxWidth and height, so it wraps the 30dp row rather
    // than shrinking it; when the padding is null, the row gets none. spacedBy(12.dp) puts a 12dp
    // gap between the left item and the icon, but only when the icon is present.
    Row(
        modifier = (if (modifier == null) Modifier else Modifier.padding(modifier))
            .fillMaxWidth()
            .height(30.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // When the text is empty, an equally weighted Spacer replaces the gray box, so the icon
        // stays pinned to the right edge in both cases instead of sliding left.
        if (text.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(AppShapes.shapeSmall)
                    .background(AppColors.colorGray)
                    .padding(horizontal = 8.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // TextOverflow.Ellipsis shortens remark text that does not fit in the box.
                Text(
                    text = text,
                    style = AppTypography.body.copy(
                        color = AppColors.colorPrimaryVariant,
                    ),
                    overflow = TextOverflow.Ellipsis,
                )
            }
        } else Spacer(modifier = Modifier
            .weight(1f)
            .fillMaxHeight())
        // A null callback leaves the icon out entirely rather than showing one that does nothing.
        if (onClick != null) {
            // The icon is the row's only tap target, and its contentDescription is null, so it has
            // no accessibility label.
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication(onClick = { onClick() }),
                painter = painterResource(R.drawable.ic_remark_edit),
                contentDescription = null
            )
        }
    }
}

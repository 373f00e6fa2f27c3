/*
 * Stacks a fixed-size illustration, a message in the secondary color and the caller's content from
 * the top down, each centered horizontally. The caller's modifier applies only to the outer
 * column.
 */
package app.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R

/**
 * Empty-state placeholder: an illustration, a message and optional content below it.
 */
@Composable
fun CommonEmpty(
    modifier: Modifier = Modifier,
    text: String = "",
    content: @Composable () -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null content description leaves the illustration out of accessibility announcements.
        // The size is fixed at 275 by 124 dp whatever the drawable's own dimensions.
        Image(
            painter = painterResource(R.drawable.ic_common_empty),
            contentDescription = null,
            modifier = Modifier
                .width(275.dp)
                .height(124.dp)
        )

        Spacer(Modifier.height(10.dp))
        Text(
            text = text,
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )

        // This 40 dp gap is placed even when the caller passes no content.
        Spacer(Modifier.height(40.dp))
        // The content is composed inside the column, so its children are also centered
        // horizontally.
        content()
    }
}

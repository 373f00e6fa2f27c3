/*
 * Empty-state placeholder: a fixed 275 by 124dp illustration, a caption in the primary variant
 * colour, then optional caller content, stacked from the top and centred horizontally within the
 * caller's modifier.
 */
package com.fensaren.talmero.ui.view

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
import com.fensaren.talmero.R
import app.theme.AppColors
import app.theme.AppTypography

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
        // A null contentDescription makes accessibility services skip the illustration as
        // decorative.
        Image(
            painter = painterResource(id = R.drawable.ic_common_empty),
            contentDescription = null,
            modifier = Modifier
                .width(275.dp)
                .height(124.dp)
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = text,
            style = AppTypography.caption.copy(color = AppColors.colorSecondary)
        )
        // This 40dp gap stays even when content is the default empty lambda, so the column always
        // ends with that space.
        Spacer(modifier = Modifier.height(40.dp))
        content()
    }
}

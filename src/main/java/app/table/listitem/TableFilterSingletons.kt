/*
 * Holds one shared composable lambda that draws a 1dp gray divider with no start indent inside a
 * lazy list item.
 */
package app.table.listitem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object TableFilterSingletons {
    val dividerLambda: @Composable LazyItemScope.() -> Unit = {
        Divider(color = AppColors.colorGray, thickness = 1.dp, startIndent = 0.dp)
    }
}

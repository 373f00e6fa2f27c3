/*
 * The heading above a section of a page, such as the staff list of the order transfer screen.
 */
package view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun SectionTitle(text: String) {
    Text(
        text = text,
        style = AppTypography.groupTitle.copy(color = AppColors.colorPrimaryVariant),
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
    )
}

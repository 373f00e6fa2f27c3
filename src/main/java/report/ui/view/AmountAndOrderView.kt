/*
 * Renders a fixed-height row of two equal-width gray cards: one shows a formatted money amount and
 * the other an order count, each under its own title. AmountAndOrderView builds the row and hands
 * already-formatted strings to ItemView, which stacks the title above the value.
 */
package report.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun AmountAndOrderView(amountTitle: String, amount: Long, orderTitle: String, orderCount: Int){
    // The 82dp height is set on the row, and each card fills it through fillMaxHeight; spacedBy
    // puts a 12dp gap between the two cards.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(82.dp)
        .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The amount goes through CurrencyFormatter.formatPrice, while the count is shown with
        // plain toString, so zero orders appears as "0".
        ItemView(amountTitle, CurrencyFormatter.formatPrice(amount))
        ItemView(orderTitle, orderCount.toString())
    }
}

/**
 * Declaring this on RowScope makes weight available; with two siblings at weight 1f, each takes
 * half of the width left after padding and spacing.
 */
@Composable
private fun RowScope.ItemView(title: String, value: String){
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .clip(AppShapes.shapeSmall)
            .background(AppColors.colorGray),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(title, style = AppTypography.label.copy(color = AppColors.colorBackground))
        Text(value,
            modifier = Modifier.padding(top = 8.dp),
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant))
    }
}

/*
 * Renders a fixed-height row of two equal summary cards, one for an amount and one for an order
 * count. AmountAndOrderView turns both numbers into strings and passes each title and value pair
 * to ItemView, which lays out one card in the row.
 */
package app.report.view2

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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.project_common.utils.PriceFormatter

/**
 * The amount goes through PriceFormatter.formatWithSymbol, while orderCount is printed as a plain
 * integer, so a count of 0 shows as "0".
 */
@Composable
fun AmountAndOrderView(amountTitle: String, amount: Long, orderTitle: String, orderCount: Int) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(82.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 金额
        ItemView(amountTitle, PriceFormatter.formatWithSymbol(amount))
        // 订单数量
        ItemView(orderTitle, orderCount.toString())
    }
}

/**
 * Declared on RowScope because weight(1f) is only available there; each card takes an equal share
 * of the width left after the 12dp gap, and fillMaxHeight stretches it to the row's 82dp.
 */
@Composable
fun RowScope.ItemView(title: String, value: String) {
    // clip comes before background so the surface colour is painted inside AppShapes.smallShape
    // instead of a plain rectangle.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .clip(AppShapes.smallShape)
            .background(AppColors.surface),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = title,
            style = AppTypography.body.copy(color = AppColors.tertiary),
        )

        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = value,
            style = AppTypography.body.copy(color = AppColors.primary),
        )
    }
}

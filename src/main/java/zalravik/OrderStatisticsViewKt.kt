/*
 * Shows a row of order statistics for a shop report screen, built from the report that
 * ShopOrderReportViewModel holds. OrderStatisticsView reads the view model's detailReport and
 * passes each value, as text, to OrderStatisticsItemView. OrderStatisticsItemView draws one gray
 * rounded tile with a title above an icon and a value. When no report is loaded yet, every tile
 * shows zero.
 */
package zalravik

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.phone_report.R
import com.fensaren.phone_report.lordevik.view_model.ShopOrderReportViewModel

/**
 * Lays out one fixed-height tile; the value line can grow the tile wider than 120dp but never
 * narrower.
 */
@Composable
fun OrderStatisticsItemView(
    modifier: Modifier = Modifier,
    title: String,
    @DrawableRes iconRes: Int,
    content: String,
) {
    // The clip comes before the background so the gray fill takes the rounded shape; the padding
    // after it keeps text inside the gray area.
    Column(
        modifier = modifier
            .widthIn(min = 120.dp)
            .height(70.dp)
            .clip(AppShapes.shapeSmall)
            .background(AppColors.colorGray)
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            title,
            style = AppTypography.label.copy(color = AppColors.colorBackground),
        )

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )

            Text(
                content,
                modifier = Modifier.padding(top = 4.dp),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
            )
        }
    }
}

@Composable
fun OrderStatisticsView() {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so this reads the
    // same report as other screens sharing that owner.
    val viewModel = viewModel<ShopOrderReportViewModel>()

    // The heading and the Row are emitted as siblings with no wrapper, so the caller's layout
    // decides how they stack.
    Text(
        stringResource(R.string.report_order_statistics),
        modifier = Modifier.padding(top = 24.dp),
        style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
    )

    // Horizontal scroll lets the three 120dp-minimum tiles and their 12dp gaps stay reachable on
    // narrow screens.
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A missing report or quantity falls back to 0, so the tile shows "0" rather than "null".
        OrderStatisticsItemView(
            title = stringResource(R.string.report_orders),
            iconRes = R.drawable.ic_order,
            content = (viewModel.detailReport.value?.total_quantity ?: 0).toString(),
        )
        // Both amount tiles use a 0L fallback before formatting, so they show a formatted zero
        // instead of nothing.
        OrderStatisticsItemView(
            title = stringResource(R.string.report_total_amount),
            iconRes = R.drawable.ic_money,
            content = CurrencyFormatter.formatPrice(viewModel.detailReport.value?.total_amount ?: 0L),
        )
        OrderStatisticsItemView(
            title = stringResource(R.string.report_per_order_amount),
            iconRes = R.drawable.ic_money,
            content = CurrencyFormatter.formatPrice(viewModel.detailReport.value?.per_order_amount ?: 0L),
        )
    }
}

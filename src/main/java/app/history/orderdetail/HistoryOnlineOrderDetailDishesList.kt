/*
 * Renders the dish section of an order's detail view as a white, full-width column made of a
 * header row, a divider, one row per dish and an optional total row. The header shows the given
 * title in bold, followed by an optional clock time. When no title is passed, it shows a fixed
 * localized heading instead. Each dish is drawn by HistoryOnlineOrderDishesItem, which is told
 * whether it is the final entry, and the total Long is passed to CurrencyFormatter for display.
 */
package app.history.orderdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.date.CurrencyFormatter
import app.date.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.delivery.common.model.DishesItemInfoItemModel
import com.fensaren.phone_order.R

@Composable
internal fun HistoryOnlineOrderDetailDishesList(
    title: String? = null,
    time: Long? = null,
    dishes: List<DishesItemInfoItemModel>?,
    total: Long? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Any non-null title takes this branch, even an empty one, and the space appended
            // after it separates the title from the time span.
            if (title != null) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = AppColors.colorPrimaryVariant,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W700
                            )
                        ) {
                            append("$title ")
                        }
                        // Zero or negative times count as absent, so a title "Table 5" with time 0
                        // renders as just "Table 5 ". Positive millis are formatted as 24-hour
                        // HH:mm through TimezoneDateManager.
                        if (time != null && time > 0L) {
                            withStyle(
                                SpanStyle(
                                    color = AppColors.colorSecondary,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.W400
                                )
                            ) {
                                append(
                                    TimezoneDateManager.instance.formatMillis(
                                        time,
                                        "HH:mm"
                                    )
                                )
                            }
                        }
                    })
            }
            // This is the exact complement of the check above, so exactly one of the two header
            // texts is shown.
            if (title == null) {
                Text(
                    text = stringResource(R.string.order_dish_list),
                    style =
                        AppTypography.sectionTitle
                            .copy(color = AppColors.colorPrimaryVariant)

                )
            }
        }

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        // A null or empty list renders no rows, which leaves the divider directly above the total.
        // isLast is true only for the final index, so with three dishes only index 2 gets true.
        // The smart cast of dishes holds inside the lambda because it is a read-only parameter.
        dishes?.forEachIndexed { index, model ->
            HistoryOnlineOrderDishesItem(
                padding = PaddingValues(vertical = 0.dp, horizontal = 12.dp),
                isLast = index == dishes.size - 1,
                item = model
            )
        }

        // The whole total row is omitted when total is null, while a total of zero still renders.
        if (total != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.order_total_amount),
                    style = AppTypography
                        .totalLabel
                        .copy(color = AppColors.colorPrimaryVariant)
                )
                // The raw Long is handed to CurrencyFormatter unchanged, so any unit handling of
                // the amount is left to that formatter.
                Text(
                    text = CurrencyFormatter.instance.formatPrice(total),
                    style = AppTypography
                        .totalAmount
                        .copy(color = AppColors.colorOnPrimary)
                )
            }
        }
    }
}

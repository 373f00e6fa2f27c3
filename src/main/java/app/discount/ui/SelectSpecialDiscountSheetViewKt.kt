/*
 * Builds an option sheet listing special-discount settings, one tappable row per setting. Each row
 * shows the setting's name on the left and a formatted value on the right. Tapping a row hands
 * that setting to the caller, and dismissing the sheet calls cancelOnClick.
 */
package app.discount.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.shop.model.SpecialDiscountSettingModel
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView
import com.fensaren.project_common.utils.PriceFormatter

@Composable
fun SelectSpecialDiscountSheetView(
    specialDiscountSettingList: List<SpecialDiscountSettingModel>,
    cancelOnClick: () -> Unit,
    onClick: (SpecialDiscountSettingModel) -> Unit,
) {
    // An empty list yields a sheet with no rows.
    CommonOptionSheetContentView(
        cancelOnClick = cancelOnClick,
        content = {
            specialDiscountSettingList.forEach {
                // A type of exactly "special_discount_amount" shows the value as a currency amount
                // with a leading minus, after converting it to Long. Any other type shows the raw
                // value followed by %, so a value of 10 reads "10%".
                ItemView(left = it.name, right = if (it.type == "special_discount_amount") "-${PriceFormatter.formatWithSymbol(it.value.toLong())}" else "${it.value}%") {
                    onClick(it)
                }
            }
        },
    )
}

/**
 * onClick runs on every tap of the row, and the sheet passes its
 * item-selection callback here.
 */
@Composable
fun ItemView(left: String, right: String, onClick: () -> Unit) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp)
                .clickableNoIndication { onClick() },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the name take all leftover width, which pushes the value to the trailing
        // edge. A long name is cut to one ellipsized line.
        Text(
            modifier = Modifier.weight(1f),
            text = left,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = right,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

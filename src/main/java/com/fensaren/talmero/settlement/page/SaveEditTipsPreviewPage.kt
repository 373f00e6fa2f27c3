/*
 * Renders a Compose screen that previews edited tip entries held by SaveEditTipsPreviewViewModel
 * before they are saved. The page reads model.editTips; when the list is empty it shows an
 * empty-state placeholder, otherwise a scrolling list with one card per entry. Each card gets its
 * record, checkout amount, checkout time and tip amount from the entry and formats them for
 * display. The bottom confirm button is enabled only while entries exist and hands the hosting
 * activity to saveEditTips.
 */
package com.fensaren.talmero.settlement.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.data.change_schedule.model.RecordsModel
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.view_model.SaveEditTipsPreviewViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.project_common.utils.PriceFormatter
import app.common.util.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppTypography

/**
 * Draws one card: a header with the pay channel and checkout time, a divider, then rows for the
 * checkout amount, the table and meal number, and the tip. The checkout amount is formatted
 * without a currency symbol. The tip amount is a bare number because its label already carries
 * PriceFormatter.compactSymbol.
 */
@Composable
private fun EditTipsListItemView(
    model: RecordsModel,
    checkoutAmount: Long,
    checkoutTime: Long,
    amount: Long
) {
    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        // Header row: payment method + time
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = model.payChannelInfo,
                style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
            )
            // checkoutTime is formatted through TimezoneDateManager with a minute-level
            // "yyyy-MM-dd HH:mm" pattern, so seconds are dropped.
            Text(
                text = TimezoneDateManager.formatTime(checkoutTime, "yyyy-MM-dd HH:mm"),
                style = AppTypography.timeText.copy(color = AppColors.colorBackground),
            )
        }

        Divider(color = AppColors.colorGray)

        // Details column
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Checkout amount row
            LabeledInfoRow(
                label = stringResource(R.string.phone_check_amount) + "(${PriceFormatter.compactSymbol})",
                value = PriceFormatter.formatNumber(checkoutAmount)
            )
            // Table/Meal row
            val table = StringBuilder()
            // Null or whitespace-only values count as absent. With table "A3" and meal "12" the
            // text is "A3(#12)". With only meal "12" it is "#12". With only the table it is "A3".
            if (!model.table_num.isNullOrBlank()) {
                table.append(model.table_num)
                if (!model.meal_number.isNullOrBlank())
                    table.append("(#").append(model.meal_number).append(")")
            } else if (!model.meal_number.isNullOrBlank()) {
                table.append("#").append(model.meal_number)
            }
            // When neither the table nor the meal number is present, the builder stays empty and
            // the row shows "-".
            LabeledInfoRow(
                label = stringResource(R.string.table_meal_number),
                value = table.toString().ifEmpty { "-" }
            )

            // Tips row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.tips_tips) + "(${PriceFormatter.compactSymbol})",
                    style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
                )
                Text(
                    text = PriceFormatter.formatNumber(amount),
                    style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
                )
            }
        }
    }
}

/** One line of a card: the label at the start, its value at the end. */
@Composable
private fun LabeledInfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, style = AppTypography.body.copy(color = AppColors.colorSecondary))
        Text(text = value, style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
    }
}

@Composable
fun SaveEditTipsPreviewPage() {
    val model = viewModel<SaveEditTipsPreviewViewModel>()
    // This needs LocalContext to be an Activity. The cast throws if the page is hosted in any
    // other context.
    val activity = LocalContext.current as Activity
    Scaffold(
        topBar = {
            CommonAppBar(title = stringResource(R.string.tips_tips))
        },
        bottomBar = {
            CommonDividerBottomView {
                // The enabled flag and the onClick guard both test editTips. The guard re-checks
                // the list at click time, so an empty list is never submitted.
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.common_confirm),
                    size = ButtonSize.Large,
                    enabled = !model.getEditTips().isEmpty(),
                    onClick = {
                        if (!model.getEditTips().isEmpty()) {
                            // The save call receives the activity captured above, not the Compose
                            // context.
                            model.saveEditTips(activity)
                        }
                    }
                )
            }
        },
        backgroundColor = AppColors.colorGray,
    ) { values ->
        if (model.getEditTips().isEmpty()) {
            CommonEmpty(
                modifier = Modifier.fillMaxSize().padding(top = 110.dp),
                text = stringResource(R.string.common_no_data_yet)
            )
        } else {
            // The 100dp bottom content padding leaves room below the last card, so it can scroll
            // up above the bottom button bar.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Passing key = null keeps Compose's default position-based keys. Reordering or
                // removing entries therefore reuses item state by index, not by entry.
                items(model.getEditTips(), key = null) { item ->
                    EditTipsListItemView(item.recordsModel, item.checkoutAmount, item.checkoutTime, item.amount)
                }
            }
        }
    }
}

/*
 * Shows a sheet for returning a dish from a table order, where staff pick a quantity and a cancel
 * reason before confirming. Three pieces of remembered state drive everything: the quantity, the
 * selected reason key and the free-text other reason. The stepper keeps the quantity between 1 and
 * the dish's ordered quantity. The preset reason boxes and the other-reason text field write to
 * the shared reason state. Cancel and confirm only call back; confirm passes the current quantity,
 * the reason key and the text.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.phone_table.R
import com.fensaren.project_common.utils.PriceFormatter
import util.bool.orFalse
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

/**
 * The entity may be null, which blanks the name, hides the open-price row and disables the add
 * button. Confirm receives the quantity, one of the reason keys or "other", and the typed text.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ReturnFoodOperator(
    entity: DishItem?,
    cancel: () -> Unit,
    confirm: (Int, String, String) -> Unit,
) {
    // Three quarters of the value from ScreenUtils.getScreenHeight() is treated as pixels and converted to dp to cap the
    // sheet height, so 2000 gives 1500 px. The reason list below takes the leftover space and
    // scrolls once this cap is reached.
    val maxHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() / 4 * 3).toDp() }
    val coroutineScope = rememberCoroutineScope()
    // It is attached to the other-reason box and is asked to bring it into view after
    // the text field gains focus, so both ends must use this same instance.
    val otherReasonFocusData = remember { BringIntoViewRequester() }
    val focusManager = LocalFocusManager.current
    // These keys are what confirm receives, not display text. The text shown for each key is
    // chosen further down. "other" is left out because it gets its own text-field box.
    val reasonOptions = arrayOf("sold_out", "do_not_wanna_eat", "service_time_too_long", "order_wrong")
    // Every reopen starts on "sold_out" with a quantity of 1 and an empty other reason. This is
    // because the state is remembered only for this composition.
    var currentReason by remember { mutableStateOf("sold_out") }
    var otherReason by remember { mutableStateOf("") }
    var quantity by remember { mutableStateOf(1) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // 取消商品标题
        Text(
            text = stringResource(R.string.table_detail_cancel_product),
            style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )

        // 商品名称
        Text(
            text = entity?.spu_name ?: "",
            style = AppTypography.subtitle.copy(
                color = AppColors.colorPrimaryVariant,
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )

        // 数量操作符
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The minus icon switches to its disabled drawable at a quantity of 1 or less. It
            // stays clickable, but the guard below ignores the tap.
            Image(
                painter = painterResource(
                        if (quantity <= 1) R.drawable.ic_dish_return_sub_unable
                        else R.drawable.ic_dish_return_sub
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .clickableNoIndication {
                        // The floor is 1, so a return can never be for zero items.
                        if (quantity > 1) quantity = quantity - 1
                    }
            )
            Text(
                text = quantity.toString(),
                style = AppTypography.subtitle.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            // The ceiling is the dish's ordered quantity, or 0 when the entity or its quantity is
            // null. With an ordered quantity of 3, the add icon is enabled at 1 and 2 and shows
            // disabled at 3.
            Image(
                painter = painterResource(
                    if (quantity >= (entity?.quantity ?: 0)) {
                        R.drawable.ic_dish_return_add_unable
                    } else {
                        R.drawable.ic_dish_return_add
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .clickableNoIndication {
                        // When the ceiling is 0 the add tap never increments, so the quantity
                        // stays at its starting 1.
                        if (quantity < (entity?.quantity ?: 0)) {
                            quantity = quantity + 1
                        }
                    }
            )
        }

        // 时价价格显示（如果不是时价商品，则不显示）
        if (entity?.is_open_price == true) {
            // Appears only for open-price dishes, with the label taking the free width and the
            // price pushed to the end.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.open_price),
                    style = AppTypography.body.copy(
                        color = AppColors.colorPrimaryVariant
                    ),
                    modifier = Modifier.weight(1f)
                )
                // Weighed dishes show the fare's weight sale price and other dishes show the plain
                // sale price. A missing fare or price falls back to 0 before formatting with the
                // currency symbol.
                Text(
                    text = PriceFormatter.formatWithSymbol(
                        if (entity?.is_weight_dishes.orFalse()) {
                            entity?.fare?.weight_sale_price
                        } else {
                            entity?.fare?.sale_price
                        } ?: 0L
                    ),
                    style = AppTypography.subtitle.copy(
                        color = AppColors.colorPrimaryVariant
                    )
                )
            }
        }

        // 取消原因标题
        Text(
            text = stringResource(R.string.table_detail_cancel_reason),
            style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )

        // 原因项
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // One bordered, clickable box is drawn per preset key in array order. The box's
            // selected look comes from comparing its key with currentReason.
            reasonOptions.map { reason ->
                val isSelected = currentReason == reason
                val shape = AppShapes.smallShape
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = if (isSelected) {
                                // The selected box uses the divider-alt colour for its border and
                                // text. Unselected boxes use a disabled border and tertiary text.
                                AppColors.dividerAlt
                            } else {
                                AppColors.colorDisabled
                            },
                            shape = shape
                        )
                        .clickableNoIndication {
                            // Clearing focus first takes focus away from the other-reason field
                            // before the selection moves. Resetting otherReason to empty means
                            // confirm never carries typed text along with a preset key chosen
                            // afterwards.
                            focusManager.clearFocus()
                            currentReason = reason
                            otherReason = ""
                        }
                ) {
                    // Maps each key to its localised label. A key outside the four known ones
                    // would render as empty text.
                    val reasonStr = when (reason) {
                        "sold_out" -> stringResource(R.string.table_detail_sold_out)
                        "do_not_wanna_eat" -> stringResource(R.string.table_detail_don_not_wanna_eat)
                        "service_time_too_long" -> stringResource(R.string.table_detail_serving_too_long)
                        "order_wrong" -> stringResource(R.string.table_detail_wrong_order)
                        else -> ""
                    }
                    Text(
                        text = reasonStr,
                        style = AppTypography.caption.copy(
                            color = if (isSelected) {
                                AppColors.dividerAlt
                            } else {
                                AppColors.colorBackground
                            }
                        ),
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp)
                    )
                    // The check mark is drawn in the top-end corner over the label, only for the
                    // selected box.
                    if (isSelected) {
                        Image(
                            painter = painterResource(R.drawable.ic_common_reason_selected),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(24.dp)
                        )
                    }
                }
            }

            // 其他 reason（文本框处理）
            val isSelected = currentReason == "other"
            // The other-reason box mirrors the preset styling but holds a text field instead of a
            // fixed label.
            val shape = AppShapes.smallShape
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = if (isSelected) {
                            AppColors.dividerAlt
                        } else {
                            AppColors.colorDisabled
                        },
                        shape = shape
                    )
                    .clickableNoIndication {
                        // Tapping the box area selects "other" but leaves any typed text
                        // unchanged.
                        currentReason = "other"
                    }
                    .bringIntoViewRequester(otherReasonFocusData)
            ) {
                // The typed text is kept as entered, with no trimming or length limit, and goes to
                // confirm unchanged. The Done action uses default keyboard actions, so it performs
                // no custom step here.
                BasicTextField(
                    value = otherReason,
                    onValueChange = { newOtherReason ->
                        otherReason = newOtherReason
                    },
                    textStyle = AppTypography.caption.copy(
                        color = AppColors.dividerAlt
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions.Default,
                    cursorBrush = SolidColor(value = AppColors.dividerAlt),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(12.dp)
                        .onFocusEvent {
                            // Gaining focus by tapping straight into the field also selects
                            // "other". This is why typing always happens with "other" as the
                            // reason.
                            if (it.isFocused) {
                                currentReason = "other"
                                coroutineScope.launch {
                                    // The request() call runs 300 ms after the focus event in a
                                    // separate coroutine rather than inside the focus callback.
                                    delay(300)
                                    otherReasonFocusData.bringIntoView()
                                }
                            }
                        },
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier,
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The hint shows while the text is empty or only whitespace, and it is
                            // drawn under the real text field in the same box.
                            if (otherReason.isBlank()) {
                                Text(
                                    text = stringResource(R.string.table_detail_other_reason),
                                    style = AppTypography.caption.copy(
                                        color = AppColors.colorSurface
                                    ),
                                )
                            }
                            innerTextField()
                        }
                    }
                )
                // Reads currentReason directly rather than isSelected, with the same result, so
                // the check mark follows the same rule as the presets.
                if (currentReason == "other") {
                    Image(
                        painter = painterResource(R.drawable.ic_common_reason_selected),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(24.dp)
                    )
                }
            }
        }

        // 按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel is forwarded unchanged. Closing the sheet and discarding state are left to
            // the caller.
            CommonButton(
                text = stringResource(R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = cancel,
                modifier = Modifier.weight(1f)
            )
            // Confirm runs with no validation, so "other" with blank text is passed as is. The
            // quantity is already known to lie within the stepper's range.
            CommonButton(
                text = stringResource(R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                onClick = {
                    confirm.invoke(quantity, currentReason, otherReason)
                },
                modifier = Modifier.weight(1f)
            )
        }
    }
}

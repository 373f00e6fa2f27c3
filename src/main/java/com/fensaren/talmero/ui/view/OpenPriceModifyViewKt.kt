/*
 * Renders an editing panel for one ordered dish. It shows the dish title, unit price and quantity,
 * then optional open-price and weight fields, and below them either the dish's spec and extra
 * choices with action buttons or an on-screen keyboard. OpenPriceModifyView keeps the edit state
 * in remembered Compose state: the price text, the weight text and which field is focused. Tapping
 * a field swaps the lower area to a MoneyKeyboard whose callbacks rewrite that text through
 * NumberInputFormatter, and dismissing the keyboard swaps the detail area back. On confirm,
 * PriceFormatter parses the texts and passes them to onConfirm with the dish id, while DishSpec,
 * DishExtraOption and DishExtraNeeds are stateless chip rows for the scrollable detail area.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.blankj.utilcode.util.ScreenUtils
import com.google.accompanist.flowlayout.FlowRow

import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.ExtraValues
import com.fensaren.data.order.model.detail.Value
import com.fensaren.talmero.R
import com.fensaren.project_common.utils.PriceFormatter

import app.ext.clickableNoIndication
import app.format.NumberInputFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

/**
 * Emits a group heading and a wrapping row with one priced chip per value, drawn by
 * DishExtraNeedsContent. A null values list leaves the row empty but still draws the heading,
 * which falls back to empty text when name is null. The two nodes are emitted without a container,
 * so the caller's layout stacks them; here that is a Column.
 */
@Composable
fun DishExtraNeeds(extraValues: ExtraValues) {
    Text(
        modifier = Modifier.padding(top = 36.dp),
        text = extraValues.name ?: "",
        style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp
    ) {
        extraValues.values?.forEach { value ->
            DishExtraNeedsContent(value)
        }
    }
}

/**
 * Uses the same heading and chip layout as DishExtraNeeds, but each chip shows only the value name
 * with no price and is built inline rather than through a helper.
 */
@Composable
fun DishExtraOption(extraValues: ExtraValues) {
    Text(
        modifier = Modifier.padding(top = 36.dp),
        text = extraValues.name ?: "",
        style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp
    ) {
        extraValues.values?.forEach { value ->
            Text(
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.smallShape)
                    .background(AppColors.colorLightGray)
                    .padding(horizontal = 24.dp, vertical = 7.dp),
                text = value.name ?: "",
                style = AppTypography.body.copy(color = AppColors.colorGray)
            )
        }
    }
}

/**
 * Shows a fixed specification heading above a single chip with the spec name. The only caller here
 * invokes it just when spec_type is "multi" and the spec name is not empty.
 */
@Composable
fun DishSpec(dishItem: DishItem) {

    Text(
        modifier = Modifier.padding(top = 36.dp),
        text = stringResource(R.string.place_order_specification),
        style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
    )
    Text(
        modifier = Modifier
            .padding(top = 16.dp)
            .widthIn(min = 76.dp)
            .clip(AppShapes.smallShape)
            .background(AppColors.colorLightGray)
            .padding(horizontal = 24.dp, vertical = 7.dp),
        text = dishItem.spec?.name ?: "",
        style = AppTypography.body.copy(color = AppColors.colorGray)
    )
}

/**
 * maxHeight is read only as the LaunchedEffect key, so a new value re-runs the seeding of the
 * price and weight texts and discards any typed edits. onConfirm receives the dish id, the parsed
 * price for open-price dishes and the parsed weight for weight dishes, with null for whichever
 * does not apply.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun OpenPriceModifyView(
    maxHeight: Long,
    dishItem: DishItem?,
    onClick: (() -> Unit)? = null,
    onConfirm: ((String, Long?, Double?) -> Unit)?
) {
    // Half of the screen height, converted from pixels to dp
    val averageMaxHeight = LocalDensity.current.run { (ScreenUtils.getScreenHeight() / 2).toDp() }
    // With no dish, an empty placeholder of half-screen height is drawn and the early return skips
    // every remembered state below, so that state is created only once a dish is present.
    if (dishItem == null) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(averageMaxHeight)
        )
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(top = 24.dp)
    ) {
        // At most one of showNumberInput and showWeightInput is true, because each field's click
        // handler sets its own flag and clears the other. When both are false, the detail panel is
        // shown instead of a keyboard.
        var showNumberInput by remember { mutableStateOf(false) }
        // inputValue holds the editable price text and displayValue the weight text; both stay
        // empty until the LaunchedEffect seeds them.
        var inputValue by remember { mutableStateOf("") }
        var showWeightInput by remember { mutableStateOf(false) }
        var displayValue by remember { mutableStateOf("") }
        // Becomes true after the first edit on the price keyboard and is then passed to
        // OpenPriceView as showDetail; the weight keyboard never sets it.
        var isWeightDish by remember { mutableStateOf(false) }

        // Runs on first composition and whenever maxHeight changes. A weight dish that has a
        // weight_sale_price is seeded with that price; any other dish uses sale_price, falling
        // back to 0 when the fare or price is absent.
        LaunchedEffect(maxHeight) {
            val dishFare = dishItem.fare
            if (dishItem.is_weight_dishes == true && dishFare?.weight_sale_price != null) {
                inputValue = PriceFormatter.formatNumber(dishFare.weight_sale_price ?: 0L)
            } else {
                inputValue = PriceFormatter.formatNumber(dishFare?.sale_price ?: 0L)
            }

            // A dish with no weight is seeded as 1.0, so a weight dish starts with a positive
            // weight and the confirm button enabled.
            displayValue = PriceFormatter.formatDouble(dishItem.weight ?: 1.0)
        }

        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = dishItem.spu_name ?: "",
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows item_sale_price, a different fare field from the sale prices seeded into the
            // editable text, with 0 when the fare is missing.
            Text(
                text = PriceFormatter.formatWithSymbol(dishItem.fare?.item_sale_price ?: 0L),
                style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
            )
            // The quantity is shown after toInt(), and a null quantity shows as x 0.
            Text(
                text = "x ${dishItem.quantity?.toInt() ?: 0}",
                style = AppTypography.caption.copy(color = AppColors.colorSurface)
            )
        }

        // Tapping the open-price row focuses the price keyboard and unfocuses the weight field.
        if (dishItem.is_open_price == true) {
            OpenPriceView(
                paddingValues = PaddingValues(start = 16.dp, top = 32.dp, end = 16.dp),
                openPrice = inputValue,
                active = showNumberInput,
                highlighted = isWeightDish
            ) {
                showNumberInput = true
                showWeightInput = false
            }
        }
        // A dish can show both rows; tapping the weight row swaps the focus the other way.
        if (dishItem.is_weight_dishes == true) {
            WeightInputView(
                paddingValues = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
                weight = displayValue,
                weightUnit = dishItem.weight_unit ?: "",
                enabled = showWeightInput
            ) {
                showWeightInput = true
                showNumberInput = false
            }
        }

        // When showContent turns true, the new content slides in from below while the old slides
        // up and out, and a change back to false reverses the direction. SizeTransform(clip =
        // true) clips both while the container resizes between the fixed-height detail panel and
        // the keyboard.
        val showContent = showNumberInput || showWeightInput
        AnimatedContent(
            targetState = showContent,
            transitionSpec = {
                (if (targetState) {
                    (slideInVertically { height -> height / 1 } + fadeIn() with
                            slideOutVertically { height -> -height / 1 } + fadeOut())
                } else {
                    (slideInVertically { height -> -height / 1 } + fadeIn() with
                            slideOutVertically { height -> height / 1 } + fadeOut())
                }).using(SizeTransform(clip = true))
            }
        ) { target ->
            // The outer branch follows the animated target
            if (!target) {
                // The panel is fixed at half the screen height. The inner column takes weight(1f)
                // and scrolls, so the divider and buttons stay pinned at the bottom however many
                // extras there are.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(averageMaxHeight)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp)
                    ) {
                        // The spec chip appears only for an exact "multi" spec_type. Comparing
                        // with the literal first makes a null spec_type simply not match.
                        if ("multi" == dishItem.spec_type && !dishItem.spec?.name.isNullOrEmpty()) {
                            DishSpec(dishItem)
                        }
                        // Option groups are drawn before need groups, in list order, and a null
                        // list draws nothing.
                        dishItem.extra_option_list?.forEach {
                            DishExtraOption(it)
                        }
                        dishItem.extra_needing_list?.forEach {
                            DishExtraNeeds(it)
                        }
                    }

                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = AppColors.colorHint
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The cancel button exists only when onClick is non-null. When it does, it
                        // and the confirm button split the row equally through weight(1f);
                        // otherwise the confirm button's weight lets it fill the row alone.
                        onClick?.let { clicked ->
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(48.dp)
                                    .border(
                                        width = 1.dp,
                                        color = AppColors.colorGray,
                                        shape = AppShapes.smallShape
                                    )
                                    .clickableNoIndication { clicked() },
                                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_return_food),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    colorFilter = ColorFilter.tint(AppColors.colorGray)
                                )
                                Text(
                                    text = stringResource(id = R.string.table_detail_cancel_product),
                                    style = AppTypography.body.copy(color = AppColors.colorGray)
                                )
                            }
                        }

                        // The button is disabled only for a weight dish whose weight text parses
                        // with the current group size to zero or less. The click handler repeats
                        // the same check, so the callback still cannot fire with such a weight.
                        CommonButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.common_confirm),
                            style = ButtonStyle.Primary,
                            size = ButtonSize.Large,
                            enabled = !(dishItem.is_weight_dishes == true && PriceFormatter.parseMoney(
                                displayValue,
                                PriceFormatter.groupSize
                            ) <= 0L),
                            onClick = {
                                if (dishItem.is_weight_dishes != true || PriceFormatter.parseMoney(
                                        displayValue,
                                        PriceFormatter.groupSize
                                    ) > 0L
                                ) {
                                    // The price is parsed with parseMoney without a group size,
                                    // while the weight is parsed with parseNumber using
                                    // groupSize. A dish with no id is reported with an empty
                                    // string.
                                    onConfirm?.invoke(
                                        dishItem.id ?: "",
                                        if (dishItem.is_open_price == true) PriceFormatter.parseMoney(
                                            inputValue
                                        ) else null,
                                        if (dishItem.is_weight_dishes == true) PriceFormatter.parseNumber(
                                            displayValue,
                                            PriceFormatter.groupSize
                                        ).toDouble() else null
                                    )
                                }
                            }
                        )
                    }
                }
            } else {
                // The price keyboard is shown when showNumberInput is set; otherwise the weight
                // keyboard is shown.
                if (showNumberInput) {
                    // Each key press goes through NumberInputFormatter.appendInput, backspace
                    // through formatField, and clear empties the text. Every change except a key
                    // press with an empty key sets isWeightDish. The confirm key clears the focus flag,
                    // which brings the detail panel back.
                    MoneyKeyboard(
                        contentPadding = PaddingValues(top = 32.dp),
                        onKeyPress = { key ->
                            inputValue = NumberInputFormatter.appendInput(inputValue, key)
                            if (key.isNotEmpty()) {
                                isWeightDish = true
                            }
                        },
                        onClear = {
                            inputValue = NumberInputFormatter.formatField(inputValue)
                            isWeightDish = true
                        },
                        onClearAll = {
                            inputValue = ""
                            isWeightDish = true
                        },
                        onConfirm = { showNumberInput = false }
                    )
                } else {
                    // The same groupSize value goes to the keyboard, to appendInput and
                    // to the parsing done on confirm, so the typed weight is read with one
                    // grouping throughout. This keyboard never touches isWeightDish.
                    MoneyKeyboard(
                        contentPadding = PaddingValues(top = 32.dp),
                        decimalPlaces = PriceFormatter.groupSize,
                        onKeyPress = { key -> displayValue = NumberInputFormatter.appendInput(displayValue, key, PriceFormatter.groupSize) },
                        onClear = { displayValue = NumberInputFormatter.formatField(displayValue) },
                        onClearAll = { displayValue = "" },
                        onConfirm = { showWeightInput = false }
                    )
                }
            }
        }
    }
}

/**
 * The chip text is the value name, a space, then the formatted price in a 14sp medium-weight span.
 * A null name leaves just the leading space before the price, and a null sale_price is formatted
 * as 0.
 */
@Composable
private fun DishExtraNeedsContent(value: Value) {
    Text(
        modifier = Modifier
            .widthIn(min = 76.dp)
            .clip(AppShapes.smallShape)
            .background(AppColors.colorLightGray)
            .padding(horizontal = 24.dp, vertical = 7.dp),
        text = buildAnnotatedString {
            append(value.name ?: "")
            append(" ")
            withStyle(
                style = SpanStyle(
                    color = AppColors.colorGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500
                )
            ) {
                append(PriceFormatter.formatWithSymbol(value.sale_price ?: 0L))
            }
        },
        style = AppTypography.body.copy(color = AppColors.colorGray)
    )
}

/*
 * Shows one dish from PlaceOrderViewModel so the user can pick a spec, add-ons and a quantity, or
 * type a price or weight for open-price and weighed dishes, and then add it to the order. The view
 * model holds the current dish, the chosen SKU, the option and need maps and the quantity. The
 * chip composables only read those maps and call the view model's select methods. Screen-local
 * MutableState holders keep the panel flags, the typed price and weight text and the running
 * total. updateSelectionPrice rebuilds that total after every change. Confirm sends the parsed
 * values through addDishToOrder and then clears the total.
 */
package app.placeorder

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonButton
import app.common.view.SearchInputField
import app.common.view.SearchSuggestionBox
import com.fensaren.talmero.ui.view.WeightInputView
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.accompanist.flowlayout.FlowRow
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.view_model.DishesOperate
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import dish.order.pricing.DishOrderHelper

/**
 * 菜品选择器
 * * 1.展示菜品详情
 * * 2.选择规格
 * * 3.选择附加项， 如需求， 口味
 * * 4.选择数量
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun DishesSelector(
    onConfirm: () -> Unit
) {
    // Half of ScreenUtils.getScreenHeight(), converted from pixels to dp with the current density. It fixes the height
    // of the options panel below.
    val halfHeight = with(LocalDensity.current) {
        ScreenUtils.getScreenHeight().div(2).toDp()
    }
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the dish and
    // selections read here are the ones other composables under that owner also see and change.
    val viewModel: PlaceOrderViewModel = viewModel()
    // Reading these .value properties during composition subscribes this composable, so a new dish
    // or SKU set in the view model recomposes the whole selector.
    val currentDish = viewModel.currentDish.value
    val selectedSku = viewModel.selectedSku.value
    val selectedOptions = viewModel.selectedOptions
    val selectedNeeds = viewModel.selectedNeeds
    // Running total shown by SelectDishTotalPrice. Only updateSelectionPrice writes it, and the
    // confirm handler resets it to 0.
    val priceOrder = remember { mutableStateOf(0L) }
    // True while the open-price keypad replaces the options panel. Each click handler that opens
    // one keypad first closes the other, so from those paths only one flag is true at a time.
    val openPriceTipsState = remember { mutableStateOf(false) }
    // Typed open price as text. It is seeded with the SKU sale price formatted with ignoreZero,
    // and CurrencyFormatter.parseMoney turns it back into a Long wherever a number is needed.
    val queryResultState = remember { mutableStateOf("") }
    // True while the weight keypad replaces the options panel.
    val weightTipsState = remember { mutableStateOf(false) }
    // Typed weight as text, seeded with 1.0 formatted to CurrencyFormatter.tipsRatioCount places
    // and parsed back the same way in updateSelectionPrice and addDishToOrder.
    val weightResultState = remember { mutableStateOf("") }
    // Error flag for the price field. It is true when the typed price is empty, not a number or
    // not above zero, and it is passed to SearchInputField as caculateError.
    val progressState = remember { mutableStateOf(false) }
    // Sale price of the current SKU, taken on each composition. It is 0 when no SKU is selected.
    val priceState = selectedSku?.sale_price ?: 0L
    // Runs on first composition and again whenever viewModel.isSubmitting changes. It closes both
    // keypads, reseeds the price and weight text and only then recomputes the total, so the total
    // is built from the fresh text rather than leftover input.
    LaunchedEffect(viewModel.isSubmitting) {
        setOpenPriceTipsState(openPriceTipsState, false)
        setWeightTipsState(weightTipsState, false)
        setQueryResultState(
            queryResultState,
            CurrencyFormatter.formatMoney(
                priceState, ignoreZero = true
            )
        )
        setWeightResultState(
            weightResultState,
            CurrencyFormatter.formatNumber(1.0, CurrencyFormatter.tipsRatioCount)
        )
        updateSelectionPrice(
            currentDish,
            viewModel,
            selectedSku,
            selectedOptions,
            selectedNeeds,
            weightResultState,
            queryResultState,
            priceOrder
        )
    }
    // When the selected spec changes, the price text is reseeded from the new SKU's sale price.
    // The effect is launched by the composition that already sees the new SKU, so priceState
    // belongs to that SKU.
    LaunchedEffect(selectedSku?.spec?.id) {
        setQueryResultState(
            queryResultState,
            CurrencyFormatter.formatMoney(priceState, ignoreZero = true)
        )
    }

    // Recomputes the total whenever the spec id or the values of either selection map change. The
    // keys are rebuilt on each composition and compared with equals, so an equal key set does not
    // restart the effect.
    LaunchedEffect(
        selectedSku?.spec?.id,
        selectedOptions.values.toList(),
        selectedNeeds.values.toList()
    ) {
        updateSelectionPrice(
            currentDish,
            viewModel,
            selectedSku,
            selectedOptions,
            selectedNeeds,
            weightResultState,
            queryResultState,
            priceOrder
        )
    }
    // A tap on the column area that no child consumes closes both keypads and brings the options
    // panel back.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication {
                setOpenPriceTipsState(openPriceTipsState, false)
                setWeightTipsState(weightTipsState, false)
            }
    ) {
        if (currentDish != null) {
            Text(
                text = currentDish.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                style = AppTypography.headlineSmall().copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Text(
                text = currentDish.description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                style = AppTypography.bodyMedium().copy(color = AppColors.colorSecondary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // The quantity callback stores the new count before recomputing, because
            // updateSelectionPrice multiplies by viewModel.quantityState. Reversing the order
            // would price the old quantity.
            SelectorPriceAndOperate(
                count = viewModel.quantityState.value.toInt(),
                selectedOptions = selectedOptions,
                selectedNeeds = selectedNeeds,
                dish = currentDish,
                sku = selectedSku,
                showPrice = CurrencyFormatter.parseMoney(
                    getQueryText(queryResultState)
                )
            ) { count ->
                viewModel.quantityState.value = count
                updateSelectionPrice(
                    currentDish,
                    viewModel,
                    selectedSku,
                    selectedOptions,
                    selectedNeeds,
                    weightResultState,
                    queryResultState,
                    priceOrder
                )
            }

            // The price field appears only for open-price dishes. Tapping it closes the weight
            // keypad and opens the price keypad, which flips the AnimatedContent target below to
            // the keypad branch.
            if (currentDish.is_open_price) {
                SearchInputField(
                    isOpen = isSelectedFlag(openPriceTipsState),
                    resultText = getQueryText(queryResultState),
                    caculateError = isFlagSet(progressState),
                    onClick = {
                        setWeightTipsState(weightTipsState, false)
                        setOpenPriceTipsState(openPriceTipsState, true)
                    }
                )
            }

            // The weight field appears only for weighed dishes, and it shows the weight text with
            // the dish's weight unit. Tapping it closes the price keypad and opens the weight
            // keypad.
            if (currentDish.is_weight_dishes) {
                WeightInputView(
                    isOpen = isWeightFlag(weightTipsState),
                    resultText = getStringState(weightResultState),
                    unit = currentDish.weight_unit,
                    onClick = {
                        setOpenPriceTipsState(openPriceTipsState, false)
                        setWeightTipsState(weightTipsState, true)
                    })
            }
            // Shows the quantity-multiplied total held in priceOrder, not the unit price shown in
            // the row above.
            SelectDishTotalPrice(priceOrder.value)

            // Fades between the numeric input panel and the options panel. The outer branch follows
            // the target value.
            AnimatedContent(
                targetState = isSelectedFlag(openPriceTipsState) || isWeightFlag(weightTipsState),
                transitionSpec = { fadeIn() with fadeOut() }
            ) { target ->
                if (target) {
                    // If both flags were set, the price keypad wins because it is tested first.
                    if (isSelectedFlag(openPriceTipsState)) {
                        // Every price-keypad event updates the error flag and the text before it
                        // recomputes. For example "12.5" clears the error, while "" or "0" parse
                        // to 0f and set it. Delete empties the text and always sets the error.
                        // Close only hides the keypad and leaves the total as it was.
                        SearchSuggestionBox(
                            contentPadding = PaddingValues(top = 32.dp),
                            onValueChange = { v ->
                                setFlagStatus(progressState, (v.toFloatOrNull() ?: 0f) <= 0f)
                                setQueryResultState(queryResultState, v)
                                updateSelectionPrice(
                                    currentDish,
                                    viewModel,
                                    selectedSku,
                                    selectedOptions,
                                    selectedNeeds,
                                    weightResultState,
                                    queryResultState,
                                    priceOrder
                                )
                            },
                            onSuggestClick = { value ->
                                setQueryResultState(queryResultState, value.toString())
                                setFlagStatus(progressState, (value.toString().toFloatOrNull() ?: 0f) <= 0f)
                                updateSelectionPrice(
                                    currentDish,
                                    viewModel,
                                    selectedSku,
                                    selectedOptions,
                                    selectedNeeds,
                                    weightResultState,
                                    queryResultState,
                                    priceOrder
                                )
                            },
                            onDeleteClick = {
                                setQueryResultState(queryResultState, "")
                                setFlagStatus(progressState, true)
                                updateSelectionPrice(
                                    currentDish,
                                    viewModel,
                                    selectedSku,
                                    selectedOptions,
                                    selectedNeeds,
                                    weightResultState,
                                    queryResultState,
                                    priceOrder
                                )
                            },
                            onClose = {
                                setOpenPriceTipsState(openPriceTipsState, false)
                            })
                    } else {
                        // Weight keypad. hasInput is true only for non-blank text above zero.
                        // Delete writes "0" rather than "", so hasInput turns false while the text
                        // stays numeric for parseNumber. Unlike the price keypad, closing this one
                        // also recomputes the total.
                        SearchSuggestionBox(
                            hasInput = getStringState(weightResultState).isNotBlank() &&
                                getStringState(weightResultState).toFloat() > 0f,
                            contentPadding = PaddingValues(top = 32.dp),
                            unit = CurrencyFormatter.tipsRatioCount,
                            onValueChange = { value ->
                                setWeightResultState(weightResultState, value)
                                updateSelectionPrice(
                                    currentDish,
                                    viewModel,
                                    selectedSku,
                                    selectedOptions,
                                    selectedNeeds,
                                    weightResultState,
                                    queryResultState,
                                    priceOrder
                                )
                            },
                            onDeleteClick = {
                                setWeightResultState(weightResultState, "0")
                                updateSelectionPrice(
                                    currentDish,
                                    viewModel,
                                    selectedSku,
                                    selectedOptions,
                                    selectedNeeds,
                                    weightResultState,
                                    queryResultState,
                                    priceOrder
                                )
                            },
                            onSuggestClick = { value ->
                                setWeightResultState(weightResultState, value.toString())
                                updateSelectionPrice(
                                    currentDish,
                                    viewModel,
                                    selectedSku,
                                    selectedOptions,
                                    selectedNeeds,
                                    weightResultState,
                                    queryResultState,
                                    priceOrder
                                )
                            },
                            onClose = {
                                setWeightTipsState(weightTipsState, false)
                                updateSelectionPrice(
                                    currentDish,
                                    viewModel,
                                    selectedSku,
                                    selectedOptions,
                                    selectedNeeds,
                                    weightResultState,
                                    queryResultState,
                                    priceOrder
                                )
                            })
                    }
                } else {
                    // The options panel is fixed at half the screen height. The inner column takes
                    // the leftover space with weight(1f) and scrolls, so the chosen-items summary
                    // and the confirm row stay pinned below the chips.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(halfHeight)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 24.dp)
                        ) {
                            // Spec chips are shown only when spec_type equals "multi". For other
                            // dishes the SKU comes from the view model without a choice shown
                            // here.
                            if (currentDish.spec_type == "multi") {
                                DishSkuSpec(currentDish, selectedSku, viewModel)
                            }
                            // Each add-on group from DishOrderHelper is drawn according to its
                            // type. "needing" groups get priced chips bound to selectedNeeds, and
                            // every other type gets plain chips bound to selectedOptions.
                            val addOns = DishOrderHelper.getAddOnsList(currentDish)
                            addOns.map { addOn ->
                                if (addOn.type == "needing") {
                                    DishExtraNeed(addOn, selectedNeeds, viewModel)
                                } else {
                                    DishExtraOption(addOn, selectedOptions, viewModel)
                                }
                            }
                        }
                        // 已经选择部分
                        val selectedNameStr = viewModel.getSelectedAttributeNames(
                            selectedSku, selectedOptions, selectedNeeds
                        ).joinToString(",")
                        // The summary bar appears only when the view model returns at least one
                        // non-blank selected name. The names are joined with commas, so "Large"
                        // and "No ice" give "Large,No ice".
                        if (selectedNameStr.isNotBlank()) {
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(
                                            color = AppColors.colorSecondary,
                                            fontWeight = FontWeight.W400
                                        )
                                    ) {
                                        append("${stringResource(R.string.place_order_chosen)}: ")
                                    }
                                    withStyle(
                                        style = SpanStyle(
                                            color = AppColors.colorPrimaryVariant,
                                            fontWeight = FontWeight.W500
                                        )
                                    ) {
                                        append(selectedNameStr)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(AppShapes.shapeSmall)
                                    .background(AppColors.colorYellow)
                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                fontSize = 14.sp
                            )
                        }

                        // Confirm adds the dish through addDishToOrder, which calls onConfirm, and
                        // then zeroes priceOrder so a stale total does not linger.
                        DishesSelectorConfirm {
                            addDishToOrder(
                                currentDish,
                                onConfirm,
                                viewModel,
                                selectedSku,
                                selectedOptions,
                                selectedNeeds,
                                queryResultState,
                                weightResultState
                            )
                            priceOrder.value = 0L
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one "needing" add-on group as a title and a wrapping row of chips. A chip counts as
 * checked when selectedNeeds, under the group's id, holds a value with the chip's id. Clicks go to
 * viewModel.selectExtraNeed, which decides how the selection changes, and recomposition then
 * repaints the chips from the map.
 */
@Composable
private fun DishExtraNeed(
    model: ExtraModel,
    selectedNeeds: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    viewModel: PlaceOrderViewModel
) {
    Text(
        text = model.name,
        modifier = Modifier.padding(top = 32.dp),
        style = AppTypography.titleMedium().copy(color = AppColors.colorPrimaryVariant)
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp
    ) {
        // The map has no entry for a group with nothing selected. mark is then null and every chip
        // in the group falls back to checkIndex -1.
        val mark = selectedNeeds[model.id]
        model.values?.map { m ->
            val checkIndex = mark?.indexOfFirst { it.id == m.id } ?: -1
            val isChecked =
                checkIndex != -1
            // The label is the value's name, a space and its formatted sale price in a bold
            // primary-colour span, for example "Extra cheese" followed by the price text.
            val resultPrice = buildAnnotatedString {
                append(m.name)
                append(" ")
                withStyle(
                    style = SpanStyle(
                        color = AppColors.colorPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500
                    )
                ) {
                    append(
                        CurrencyFormatter.formatPrice(
                            m.sale_price
                        )
                    )
                }
            }
            // Stock status only colours an unchecked chip, using the error colour unless the value
            // is "in_stock". The chip stays clickable either way.
            val extTextStyle = if (isChecked) {
                AppTypography.labelLarge().copy(color = AppColors.colorPrimary)
            } else {
                AppTypography.bodySmall().copy(
                    color = if (m.stock_status == "in_stock") AppColors.colorPrimaryVariant else AppColors.colorError
                )
            }
            Text(
                text = resultPrice,
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.shapeSmall)
                    .background(if (isChecked) AppColors.colorYellow else AppColors.colorGray)
                    .border(
                        width = 1.dp,
                        color = if (isChecked) AppColors.colorPrimary else Color.Transparent,
                        shape = AppShapes.shapeSmall
                    )
                    .clickableNoIndication(onClick = { viewModel.selectExtraNeed(model, m) })
                    .padding(horizontal = 24.dp, vertical = 7.dp),
                style = extTextStyle
            )
        }
    }
}

/**
 * Same chip layout as DishExtraNeed, but for non-"needing" groups. The label has no price, the
 * check is read from selectedOptions and clicks go to viewModel.selectExtraOption.
 */
@Composable
private fun DishExtraOption(
    model: ExtraModel,
    selectedOptions: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    viewModel: PlaceOrderViewModel
) {
    Text(
        text = model.name,
        modifier = Modifier.padding(top = 32.dp),
        style = AppTypography.titleMedium().copy(color = AppColors.colorPrimaryVariant)
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp
    ) {
        // The map is null for a group with no selection yet, so no chip in it is checked.
        val mark = selectedOptions[model.id]
        model.values?.map { m ->
            val checkIndex = mark?.indexOfFirst { it.id == m.id } ?: -1
            val isChecked =
                checkIndex != -1
            val extTextStyle = if (isChecked) {
                AppTypography.labelLarge().copy(color = AppColors.colorPrimary)
            } else {
                AppTypography.bodySmall().copy(
                    color = if (m.stock_status == "in_stock") AppColors.colorPrimaryVariant else AppColors.colorError
                )
            }
            Text(
                text = m.name,
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.shapeSmall)
                    .background(if (isChecked) AppColors.colorYellow else AppColors.colorGray)
                    .border(
                        width = 1.dp,
                        color = if (isChecked) AppColors.colorPrimary else Color.Transparent,
                        shape = AppShapes.shapeSmall
                    )
                    .clickableNoIndication(onClick = { viewModel.selectExtraOption(model, m) })
                    .padding(horizontal = 24.dp, vertical = 7.dp),
                style = extTextStyle
            )
        }
    }
}

/**
 * Draws one chip per SKU in sku_list under the specification title. A chip is highlighted when its
 * spec id equals the selected SKU's spec id, so two SKUs sharing a spec id would both be
 * highlighted. A tap hands the SKU to viewModel.selectSku.
 */
@Composable
private fun DishSkuSpec(
    dishesModel: DishesModel,
    selectedSku: SkuModel?,
    viewModel: PlaceOrderViewModel
) {
    Text(
        text = stringResource(R.string.place_order_specification),
        modifier = Modifier.padding(top = 32.dp),
        style = AppTypography.titleMedium().copy(color = AppColors.colorPrimaryVariant)
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp
    ) {
        // A null sku_list draws only the title with an empty row.
        dishesModel.sku_list?.map { m ->
            val extTextStyle = if (selectedSku?.spec?.id == m.spec.id) {
                AppTypography.labelLarge().copy(color = AppColors.colorPrimary)
            } else {
                AppTypography.bodySmall().copy(
                    color = if (m.stock_status == "in_stock") AppColors.colorPrimaryVariant else AppColors.colorError
                )
            }
            Text(
                text = m.spec.name,
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.shapeSmall)
                    .background(if (selectedSku?.spec?.id == m.spec.id) AppColors.colorYellow else AppColors.colorGray)
                    .border(
                        width = 1.dp,
                        color = if (selectedSku?.spec?.id == m.spec.id) AppColors.colorPrimary else Color.Transparent,
                        shape = AppShapes.shapeSmall
                    )
                    .clickableNoIndication(onClick = { viewModel.selectSku(m) })
                    .padding(horizontal = 24.dp, vertical = 7.dp),
                style = extTextStyle
            )
        }
    }
}


/**
 * One row holding the "total" label and the formatted total. The amount fills the rest of the
 * width and is cut to one line with an ellipsis.
 */
@Composable
private fun SelectDishTotalPrice(showPrice: Long) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "${StringUtils.getString(R.string.common_total)}: ",
            style = AppTypography.titleLarge().copy(color = AppColors.colorPrimaryVariant)
        )
        Text(
            text = CurrencyFormatter.formatPrice(showPrice),
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.headlineSmall().copy(color = AppColors.colorOnPrimary),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(Modifier)
    }
}

/**
 * Shows the unit price for the current choices and, for dishes that are not weighed, a quantity
 * stepper. Fixed-price dishes are priced from the SKU and selections with calcSelectedPrice, and
 * open-price dishes from the typed price with calcOpenPrice. Weighed dishes get "/" plus their
 * weight unit added, for example a formatted price followed by "/kg".
 */
@Composable
private fun SelectorPriceAndOperate(
    count: Int,
    selectedOptions: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    selectedNeeds: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    dish: DishesModel,
    sku: SkuModel?,
    showPrice: Long,
    onClickCount: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the map values, the lists of chosen entries per group, are passed to the pricing
        // helpers. The group ids are dropped.
        val selectedOptionData = selectedOptions.values.toList()
        val selectedNeedsData = selectedNeeds.values.toList()

        Text(
            text = ("" + (if (!dish.is_open_price) {
                CurrencyFormatter.formatPrice(
                    DishOrderHelper.calcSelectedPrice(
                        dish,
                        sku,
                        selectedOptionData,
                        selectedNeedsData
                    )
                )
            } else {
                CurrencyFormatter.formatPrice(
                    DishOrderHelper.calcOpenPrice(
                        dish, showPrice, selectedOptionData, selectedNeedsData
                    )
                )
            }) + (if (dish.is_weight_dishes) "/${dish.weight_unit}" else "")),
            style = AppTypography.titleLarge().copy(color = AppColors.colorPrimaryVariant)
        )

        // Weighed dishes get no stepper, so their quantity cannot be changed from this row.
        if (!dish.is_weight_dishes) {
            DishesTempAdder(count, onChange = { onClickCount(it) })
        }

    }
}


/**
 * A white bottom row whose weighted spacer pushes the single confirm button to the right edge.
 */
@Composable
private fun DishesSelectorConfirm(onConfirm: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.weight(1f))
        ActionButton.Show(
            text = stringResource(R.string.common_confirm),
            style = ButtonStyle.Primary,
            size = ButtonSize.Large,
            onClick = onConfirm
        )
    }
}


/**
 * Quantity stepper. The minus icon and the count appear only when count is above 0, and minus does
 * nothing at 1, so this control never brings the count below 1. Plus stops at max. With the
 * default of 99 a tap at 99 is ignored, while a tap at 98 reports 99.
 */
@Composable
private fun DishesTempAdder(
    count: Int,
    max: Int = 99,
    onChange: (Int) -> Unit = {}
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (count > 0) {
            Image(
                painter = painterResource(id = R.drawable.ic_printer_sub_enable),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication(
                        onClick = {
                            if (count > 1) {
                                onChange(count - 1)
                            }
                        }
                    )
            )

            Text(
                text = count.toString(),
                style = AppTypography.labelLarge().copy(color = AppColors.colorPrimaryVariant)
            )
        }
        Image(
            painter = painterResource(id = R.drawable.ic_menu_add),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickableNoIndication(
                    onClick = {
                        if (count < max) {
                            onChange(count + 1)
                        }
                    }
                )
        )
    }
}

/**
 * Rebuilds the quantity-multiplied total and does nothing when no dish is selected. The weight
 * text is parsed at tipsRatioCount places, and the typed price text, selections and seat number
 * all go to viewModel.calcDishPrice. If that returns 1200 and the quantity is 3, priceOrder
 * becomes 3600.
 */
private fun updateSelectionPrice(
    dishes: DishesModel?,
    viewModel: PlaceOrderViewModel,
    selectedSku: SkuModel?,
    selectedOptions: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    selectedNeeds: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    weightResultState: MutableState<String>,
    queryResultState: MutableState<String>,
    priceOrder: MutableState<Long>
) {
    dishes?.let { dish ->
        val weight =
            CurrencyFormatter.parseNumber(
                getStringState(weightResultState),
                CurrencyFormatter.tipsRatioCount
            )
                .toDouble()
        val price = viewModel.calcDishPrice(
            getQueryText(queryResultState),
            weight,
            dish,
            selectedSku,
            selectedOptions,
            selectedNeeds,
            viewModel.seatNumber2.value
        ) * viewModel.quantityState.value
        priceOrder.value = price
    }
}

/**
 * Adds the dish with the current quantity, the parsed open-price text and, only for weighed
 * dishes, the parsed weight. Other dishes send 0.0 as their weight.
 */
private fun addDishToOrder(
    dish: DishesModel?,
    onConfirm: () -> Unit,
    viewModel: PlaceOrderViewModel,
    selectedSku: SkuModel?,
    selectedOptions: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    selectedNeeds: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    queryResultState: MutableState<String>,
    weightResultState: MutableState<String>
) {
    dish?.let {
        viewModel.operateDish(
            DishesOperate.Add,
            viewModel.quantityState.value,
            CurrencyFormatter.parseMoney(
                getQueryText(queryResultState)
            ),
            if (it.is_weight_dishes) CurrencyFormatter.parseNumber(
                getStringState(weightResultState),
                CurrencyFormatter.tipsRatioCount
            )
                .toDouble() else 0.0,
            it, selectedSku, selectedOptions, selectedNeeds, viewModel.seatNumber2.value
        )
    }
    // onConfirm runs even when dish is null and nothing was added.
    onConfirm()
}

/**
 * These small helpers only read or write a MutableState. Each write recomposes whatever read that
 * state, so setting a keypad flag here switches the AnimatedContent branch on the next frame.
 */
private fun setOpenPriceTipsState(state: MutableState<Boolean>, tipState: Boolean) {
    state.value = tipState
}

private fun isSelectedFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setQueryResultState(state: MutableState<String>, queryResult: String) {
    state.value = queryResult
}

private fun getQueryText(state: MutableState<String>): String {
    return state.value
}

private fun setWeightTipsState(state: MutableState<Boolean>, tipState: Boolean) {
    state.value = tipState
}

private fun isWeightFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun getStringState(state: MutableState<String>): String {
    return state.value
}

private fun isFlagSet(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Used only for progressState, the price field's error flag.
 */
private fun setFlagStatus(state: MutableState<Boolean>, status: Boolean) {
    state.value = status
}

private fun setWeightResultState(state: MutableState<String>, weightResult: String) {
    state.value = weightResult
}

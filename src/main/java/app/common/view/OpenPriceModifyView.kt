/*
 * Shows a bottom panel for adjusting one ordered dish: its name, unit price and quantity, an
 * editable price for open-price dishes, an editable weight for weighed dishes, its spec and
 * extras, and cancel/confirm buttons. OpenPriceModifyView holds the price and weight strings and
 * the two editing flags. PriceInputDialog and WeightInputDialog only display those values and
 * report taps. A tap switches an AnimatedContent from the options panel to a NumberKeyboard, which
 * rewrites the same strings. The three private composables draw the spec and extra sections inside
 * the scrollable panel, and a null item shows an EmptyView of the same height.
 */
package app.common.view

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
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.R
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.common.util.DecimalInputFilter
import app.ui.modifier.hasText
import app.ui.modifier.noRippleClickable
import app.util.bool.orFalse
import app.date.CurrencyFormatter

/**
 * Draws a heading and then one chip per value, each with the value's label followed by its price
 * in a bolder span. If values is null, only the heading and an empty FlowRow appear.
 */
@Composable
private fun DishExtraNeeds(extra: ExtraValues) {
    val name = extra.name.orEmpty()
    Text(
        text = name,
        style = AppTypography.subtitle().copy(color = AppColors.textPrimary()),
        modifier = Modifier.padding(top = 36.dp)
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp
    ) {
        extra.values?.map { value ->
            val label = value.name.orEmpty()
            // A missing sale price is formatted as zero, so the chip still shows a price instead
            // of dropping it.
            val price = value.sale_price ?: 0L
            Text(
                text = buildAnnotatedString {
                    append(label)
                    append(" ")
                    // Only the price span gets 14sp and weight W500. The label keeps the body
                    // style given to the whole Text.
                    withStyle(
                        SpanStyle(
                            color = AppColors.colorOnError(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500
                        )
                    ) {
                        append(CurrencyFormatter.formatPrice(price))
                    }
                },
                style = AppTypography.body().copy(color = AppColors.colorOnError()),
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.roundedCorner())
                    .background(AppColors.accentBackground())
                    .padding(horizontal = 24.dp, vertical = 7.dp)
            )
        }
    }
}

/**
 * Uses the same heading and chip layout as DishExtraNeeds, but each chip shows only the value's
 * name, with no price.
 */
@Composable
private fun DishExtraOption(extra: ExtraValues) {
    val name = extra.name.orEmpty()
    Text(
        text = name,
        style = AppTypography.subtitle().copy(color = AppColors.textPrimary()),
        modifier = Modifier.padding(top = 36.dp)
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp
    ) {
        extra.values?.map { value ->
            val label = value.name.orEmpty()
            Text(
                text = label,
                style = AppTypography.body().copy(color = AppColors.colorOnError()),
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.roundedCorner())
                    .background(AppColors.accentBackground())
                    .padding(horizontal = 24.dp, vertical = 7.dp)
            )
        }
    }
}

/**
 * Draws a fixed "specification" heading and a single chip holding the dish's spec name. The only
 * caller reaches this when spec_type is "multi" and the name passes hasText.
 */
@Composable
private fun DishSpec(item: DishItem) {
    val title = stringResource(R.string.place_order_specification)
    Text(
        text = title,
        style = AppTypography.subtitle().copy(color = AppColors.textPrimary()),
        modifier = Modifier.padding(top = 36.dp)
    )
    // The first padding(top) comes before clip and background, so it is a gap outside the chip.
    // The later padding is inner space inside the coloured shape.
    val specName = item.spec?.name.orEmpty()
    Text(
        text = specName,
        style = AppTypography.body().copy(color = AppColors.colorOnError()),
        modifier = Modifier
            .padding(top = 16.dp)
            .widthIn(min = 76.dp)
            .clip(AppShapes.roundedCorner())
            .background(AppColors.accentBackground())
            .padding(horizontal = 24.dp, vertical = 7.dp)
    )
}

/**
 * The id parameter keys the effect that seeds the price and weight fields, and a null item shows
 * the empty view. onConfirm receives the dish id, the parsed price (only for open-price dishes,
 * otherwise null) and the parsed weight (only for weighed dishes, otherwise null).
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun OpenPriceModifyView(
    id: Long,
    item: DishItem?,
    onCancel: (() -> Unit)? = null,
    onConfirm: ((String, Long?, Number?) -> Unit)? = null
) {
    // Half of the value from ScreenUtils.getScreenHeight(), read as pixels and turned into dp below. It sizes both the
    // options panel and the empty view.
    val safeAreaHeight = ScreenUtils.getScreenHeight() / 2
    // Converts the pixel half-height to dp with the current density. For example, a 2400 px screen
    // gives 1200 px, which is 400.dp at density 3.
    val safeBottomDp = with(LocalDensity.current) { safeAreaHeight.toDp() }
    // Column returns Unit rather than null, so the Elvis branch at the end is taken only when item
    // itself is null.
    item?.let { dish ->
        val containerModifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(top = 24.dp)
        Column(modifier = containerModifier) {
            // These values are remembered across recompositions. They are not keyed on id, so the
            // LaunchedEffect below is what refills price and weight for a new dish.
            var isPriceEditing by remember { mutableStateOf(false) }
            var price by remember { mutableStateOf("") }
            var isWeightEditing by remember { mutableStateOf(false) }
            var weight by remember { mutableStateOf("") }
            // Becomes true after any keyboard delete or clear, or any non-empty input on the price
            // field, and is handed to PriceInputDialog.
            var isPriceChanged by remember { mutableStateOf(false) }

            // Runs after the first composition and again whenever id changes, overwriting anything
            // typed. Because of this, the first frame draws with the empty initial strings.
            LaunchedEffect(id) {
                // A weighed dish with a weight_sale_price is seeded from that price. Every other
                // case uses fare.sale_price, and a missing value becomes 0.
                price = if (dish.is_weight_dishes == true && dish.fare?.weight_sale_price != null) {
                    CurrencyFormatter.formatMoney(dish.fare?.weight_sale_price ?: 0L, limitMax = true)
                } else {
                    CurrencyFormatter.formatMoney(dish.fare?.sale_price ?: 0L, limitMax = true)
                }
                // A missing dish weight is shown as 1.0.
                weight = CurrencyFormatter.formatNumber(dish.weight ?: 1.0)
            }

            Text(
                text = dish.spu_name.orEmpty(),
                style = AppTypography.title().copy(color = AppColors.textPrimary()),
                modifier = Modifier.padding(start = 16.dp, end = 16.dp)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows item_sale_price, or 0 when absent, next to the quantity. A null quantity
                // is rendered as "x 0".
                Text(
                    text = CurrencyFormatter.formatPrice(dish.fare?.item_sale_price ?: 0L),
                    style = AppTypography.subtitle().copy(color = AppColors.textPrimary())
                )
                Text(
                    text = "x " + (dish.quantity ?: 0),
                    style = AppTypography.caption().copy(color = AppColors.textSecondary())
                )
            }

            // The price row appears only for open-price dishes.
            val openPrice = dish.is_open_price.orFalse()
            if (openPrice) {
                PriceInputDialog(
                    PaddingValues(start = 16.dp, top = 32.dp, end = 16.dp),
                    price,
                    isPriceEditing,
                    isPriceChanged,
                    {
                        // Clearing the weight flag first means only one keyboard target is active
                        // at a time, so the price keyboard never edits the weight.
                        isWeightEditing = false
                        isPriceEditing = true
                    }
                )
            }

            val weightDish = dish.is_weight_dishes.orFalse()
            if (weightDish) {
                // The weight row appears only for weighed dishes and shows the dish's weight_unit
                // beside the value.
                WeightInputDialog(
                    PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
                    weight,
                    dish.weight_unit.orEmpty(),
                    isWeightEditing,
                    {
                        // Mirrors the price tap: weight editing takes over, and any open price
                        // keyboard is closed.
                        isPriceEditing = false
                        isWeightEditing = true
                    }
                )
            }

            // The target is true while either field is being edited. That swaps the options panel
            // for a keyboard, and the 1.dp-tall divider and buttons go with the panel.
            AnimatedContent(
                targetState = isPriceEditing || isWeightEditing,
                transitionSpec = {
                    (if (targetState) {
                        // On opening, slideInVertically { it } starts the keyboard one full height
                        // below and slides it up, while the panel leaves upward through { -it }.
                        slideInVertically { it } + fadeIn() with
                                slideOutVertically { -it } + fadeOut()
                    } else {
                        // On closing, the directions are reversed: the panel comes down from above
                        // and the keyboard slides out downward.
                        slideInVertically { -it } + fadeIn() with
                                slideOutVertically { it } + fadeOut()
                    }) using SizeTransform(clip = true) // 裁剪掉移出容器的部分
                }
            ) { editing ->
                if (!editing) {
                    // The panel has the fixed half-screen height. The inner Column's weight(1f)
                    // takes whatever the divider and button row leave, and scrolls when the spec
                    // and extras overflow.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(safeBottomDp)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                                .padding(start = 16.dp, end = 16.dp)
                        ) {
                            // The spec section needs both conditions: spec_type must equal the
                            // exact string "multi", and the spec name must pass hasText.
                            if (dish.spec_type == "multi" && dish.spec?.name.hasText()) {
                                DishSpec(dish)
                            }
                            // Options are drawn before needs, and each list element adds its own
                            // heading and chip row. A null list adds nothing.
                            dish.extra_option_list?.map { DishExtraOption(it) }
                            dish.extra_needing_list?.map { DishExtraNeeds(it) }
                        }
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp),
                            color = AppColors.colorHint()
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The cancel button is drawn only when onCancel is given. Without it,
                            // the confirm button is the only weighted child and fills the row.
                            if (onCancel != null) {
                                Row(
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(48.dp)
                                        .border(1.dp, AppColors.colorOnError(), AppShapes.roundedCorner())
                                        .noRippleClickable { onCancel() },
                                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_return_food),
                                        contentDescription = null,
                                        modifier = Modifier.size(24.dp),
                                        colorFilter = ColorFilter.tint(AppColors.colorOnError())
                                    )
                                    Text(
                                        text = stringResource(R.string.table_detail_cancel_product),
                                        style = AppTypography.body().copy(color = AppColors.colorOnError())
                                    )
                                }
                            }
                            // 称重菜品的重量须大于 0 才能确认
                            val enabled = !(dish.is_weight_dishes == true &&
                                    CurrencyFormatter.parseMoney(weight, CurrencyFormatter.weightDecimals()) <= 0L)
                            // The enabled flag comes from the same check repeated in the click
                            // handler below. It disables the button while a weighed dish's weight
                            // parses to zero or less, for example an empty or "0" field.
                            CommonButton(
                                Modifier.weight(1f),
                                stringResource(R.string.common_confirm),
                                ButtonStyle.Primary,
                                ButtonSize.Large,
                                enabled
                            ) {
                                // The check is repeated against the current weight at click time,
                                // so onConfirm is never called with a non-positive weight for a
                                // weighed dish.
                                val validQuantity = !(dish.is_weight_dishes == true &&
                                        CurrencyFormatter.parseMoney(weight, CurrencyFormatter.weightDecimals()) <= 0L)
                                if (validQuantity) {
                                    // If onConfirm is null, tapping confirm does nothing. A null
                                    // dish id is sent as an empty string.
                                    onConfirm?.invoke(
                                        dish.id.orEmpty(),
                                        if (dish.is_open_price.orFalse()) {
                                            CurrencyFormatter.parseMoney(price)
                                        } else {
                                            null
                                        },
                                        if (dish.is_weight_dishes.orFalse()) {
                                            // The weight is checked with parseMoney but delivered
                                            // through parseNumber, both using weightDecimals.
                                            CurrencyFormatter.parseNumber(weight, CurrencyFormatter.weightDecimals())
                                        } else {
                                            null
                                        }
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // The price keyboard is shown when the price is being edited. Otherwise this
                    // branch is reached only through weight editing, so the weight keyboard is
                    // shown.
                    if (isPriceEditing) {
                        NumberKeyboard(
                            contentPadding = PaddingValues(top = 32.dp),
                            onInput = {
                                price = DecimalInputFilter.appendDecimalInput(price, it)
                                if (it.isNotEmpty()) {
                                    // An empty input leaves the price unchanged-flag alone. Delete
                                    // and clear below always set it.
                                    isPriceChanged = true
                                }
                            },
                            onDelete = {
                                price = DecimalInputFilter.normalizeDecimal(price)
                                isPriceChanged = true
                            },
                            onClear = {
                                price = ""
                                isPriceChanged = true
                            },
                            onDismiss = { isPriceEditing = false }
                        )
                    } else {
                        // The weight keyboard passes weightDecimals both to itself and to
                        // appendScaledInput, so the weight field follows the weight scale. Weight
                        // edits never touch isPriceChanged. Dismissing clears the flag, and the
                        // AnimatedContent slides the panel back.
                        NumberKeyboard(
                            contentPadding = PaddingValues(top = 32.dp),
                            decimalDigits = CurrencyFormatter.weightDecimals(),
                            onInput = {
                                weight = DecimalInputFilter.appendScaledInput(
                                    weight,
                                    it,
                                    CurrencyFormatter.weightDecimals()
                                )
                            },
                            onDelete = { weight = DecimalInputFilter.normalizeDecimal(weight) },
                            onClear = { weight = "" },
                            onDismiss = { isWeightEditing = false }
                        )
                    }
                }
            }
        }
    } ?: EmptyView(
        Modifier
            .fillMaxWidth()
            .height(safeBottomDp)
    )
}

/*
 * Builds the Compose dish picker used while placing an order. It reads the selected dish, SKU,
 * optional-extra map and needing-extra map from the shared PlaceOrderViewModel, and lets the user
 * pick a spec, toggle extras and change the quantity. For open-price or weight dishes it also lets
 * the user type a price or weight on MoneyKeyboard. Remembered local state holds the typed price
 * text, the weight text, which keyboard is open and the displayed total, and every edit goes
 * through updateSubtotal, which asks the view model for a price and multiplies it by the quantity.
 * Confirming passes everything to updateOpenPriceDish with DishesOperate.Add through confirmDishAdd and
 * then calls the caller's onConfirm; each path that opens one keyboard first closes the other, so
 * at most one is visible.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.animation.ExperimentalAnimationApi
import app.ext.clickableNoIndication
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel


import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.accompanist.flowlayout.FlowRow
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.MoneyKeyboard
import com.fensaren.talmero.ui.view.OpenPriceView
import com.fensaren.talmero.ui.view.WeightInputView
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.view_model.DishesOperate
import com.fensaren.phone_order.place_order.view_model.ExtraType
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter

import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import app.format.NumberInputFormatter

import dish.cart.calcItemPrice
import dish.cart.calcItemPriceByLong
import dish.cart.getAllExtras

/**
 * Entry composable for the picker. onConfirm is called from confirmDishAdd after the dish has been
 * handed to vm.updateOpenPriceDish, so the caller can close or reset its own UI there.
 */
@OptIn(ExperimentalAnimationApi::class)
@Suppress("LocalVariableName")
@Composable
fun DishesSelector(onConfirm: () -> Unit) {
    // Fixed height for the spec and extras panel: half of ScreenUtils.getScreenHeight(), turned into dp with toDp under
    // the current density. For example, a value of 2400 at density 3 gives 1200 / 3 = 400.dp;
    // integer division drops any odd remainder before the conversion.
    val _screen_height: Dp = LocalDensity.current.run {
        val screenHeight = ScreenUtils.getScreenHeight()
        (screenHeight / 2).toDp()
    }
    // viewModel() returns the PlaceOrderViewModel scoped to the current owner, so this selector
    // and other composables under the same owner share one dish, SKU, quantity and cart state.
    val vm: PlaceOrderViewModel = viewModel()
    // Reading .value during composition subscribes this composable, so selecting another dish or
    // SKU in the view model recomposes the picker and restarts the effects keyed on them.
    val dish = vm.getSelectedDishState().value
    val sku = vm.getSelectedSkuState().value
    // Snapshot map from an extra group's id to the ExtraValues chosen in that group;
    // DishExtraOption looks entries up with model.id, and mutations made by the view model are
    // observed here.
    val optionMap = vm.getOptionsMap()
    // Same shape as optionMap but for extras of type "needing"; it is the map handed to
    // DishExtraNeed, to the price helpers and to updateOpenPriceDish.
    val needMap = vm.getNeedsMap()
    // 菜品的总价，仅用来展示，不用来计算
    val totalPriceState = remember { mutableStateOf(0L) }
    // 是否展示键盘
    val _show_keyboard = remember { mutableStateOf(false) }
    //现价格文字
    val _keyboard_query = remember { mutableStateOf("") }
    //是否是称光 是称光展示键盘
    val _show_balance = remember { mutableStateOf(false) }
    // Weight text typed on the weight keyboard, parsed with PriceFormatter.groupSize digits
    // wherever it is used.
    val _balance_query = remember { mutableStateOf("") }

    // 手动改价格等于true
    val _is_set_price = remember { mutableStateOf(false) }


    // Runs on first composition and again whenever vm.isGetDataCodes changes. It closes both
    // keyboards, resets the price text to the SKU sale price and the weight to 1.0, and only then
    // recomputes the total, so the total always matches the reset values.
    LaunchedEffect(vm.isGetDataCodes) {
        _show_keyboard.setVisibleFlag(false)
        _show_balance.setFlagValue(false)
        // Uses the sku captured by this composition; with no SKU the price field starts from 0.
        _keyboard_query.setQueryText(PriceFormatter.formatNumber(sku?.sale_price ?: 0L))
        _balance_query.setWeightText(
            PriceFormatter.formatDouble(
                1.0,
                PriceFormatter.groupSize
            )
        )
        // Must follow the resets above, because updateSubtotal reads the price and weight texts at
        // the moment it runs.
        updateSubtotal(
            dish,
            vm,
            sku,
            optionMap,
            needMap,
            _balance_query,
            _keyboard_query,
            totalPriceState
        )
    }

    // Keyed only on the spec id, so choosing a different SKU overwrites any hand-typed open price
    // with that SKU's sale price, while ordinary recompositions leave the typed text alone.
    LaunchedEffect(sku?.spec?.id) {
        _keyboard_query.setQueryText(
            PriceFormatter.formatNumber(
                sku?.sale_price ?: 0L
            )
        )
    }

    // The keys are list copies of the map values, so toggling any extra changes a key and restarts
    // this effect. Adding or removing a selection in either map, or switching spec, therefore
    // recomputes the total.
    LaunchedEffect(sku?.spec?.id, optionMap.values.toList(), needMap.values.toList()) {
        // 当规格和做法Map发生变化时，更新小计
        updateSubtotal(
            dish, vm, sku, optionMap, needMap, _balance_query,
            _keyboard_query, totalPriceState
        )
    }

    // The whole column is clickable without a ripple; clicks that reach it close whichever
    // keyboard is open.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication {
                // Both flags are cleared together so the AnimatedContent below returns to the spec
                // and extras panel.
                _show_keyboard.setVisibleFlag(false)
                _show_balance.setFlagValue(false)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Until the view model holds a selected dish, only the empty clickable column is shown.
        if (dish != null) {
            // The dish name is capped at two lines with an ellipsis; the description below is
            // capped at one.
            Text(
                text = dish.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 24.dp),
                style = AppTypography.title
                    .copy(color = AppColors.colorPrimaryVariant)

            )

            // The price and quantity row that follows receives the typed price parsed with
            // parseMoney, and open-price dishes use it in place of the SKU price; quantity changes
            // write to dishQuantityState and recompute the total straight away.
            Text(
                text = dish.description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 12.dp,
                    ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.caption
                    .copy(color = AppColors.colorSecondary)
            )

            // 数量
            val _qty = vm.getDishQuantityState().value

            // 加法器
            SelectorPriceAndOperate(
                _qty,
                optionMap,
                needMap,
                dish,
                sku,
                PriceFormatter.parseMoney(_keyboard_query.readInputText()),
                onQuantityChanged = {
                    vm.getDishQuantityState().value = it
                    updateSubtotal(
                        dish, vm, sku, optionMap, needMap, _balance_query,
                        _keyboard_query, totalPriceState
                    )

                },
            )
            // Open-price dishes show the typed price. isPriceSet tells the view whether the price
            // was entered by hand, and tapping it opens the price keyboard.
            if (dish.is_open_price) {
                //时价菜 展示现价
                OpenPriceView(
                    active = _show_keyboard.readEditingFlag(),
                    openPrice = _keyboard_query.readInputText(),
                    highlighted = _is_set_price.readOpenPriceFlag(),
                ) {
                    // The weight keyboard is closed before the price keyboard opens, so the two
                    // are never shown together.
                    _show_balance.setFlagValue(false)
                    _show_keyboard.setVisibleFlag(true)
                }
            }
            // 如果是称光 展示称重view
            if (dish.is_weight_dishes) {
                // 称重
                WeightInputView(
                    enabled = _show_balance.readWeightFlag(),
                    weight = _balance_query.readWeightText(),
                    weightUnit = dish.weight_unit,
                ) {
                    // The mirror of the open-price tap: the price keyboard closes and the weight
                    // keyboard opens.
                    _show_keyboard.setVisibleFlag(false)
                    _show_balance.setFlagValue(true)
                }
            }

            // 底部总计
            SelectDishTotalPrice(totalPriceState.value)


            // True while either keyboard is open. When it turns true, the keyboard slides up from
            // below while the panel slides out at the top, and closing reverses both;
            // SizeTransform(clip = true) clips content while the height changes.
            val showSpecOrExtra = _show_keyboard.readEditingFlag() || _show_balance.readWeightFlag()
            AnimatedContent(
                targetState = showSpecOrExtra,
                transitionSpec = {
                    (if (targetState) {
                        (slideInVertically { height -> height } + fadeIn()) with
                                (slideOutVertically { height -> -height } + fadeOut())
                    } else {
                        (slideInVertically { height -> -height } + fadeIn()) with
                                (slideOutVertically { height -> height } + fadeOut())
                    }).using(SizeTransform(clip = true))
                }
            ) { state ->
                if (!state) {
                    // The panel height is fixed to _screen_height. The scrolling spec and extras
                    // column takes the leftover space with weight(1f), so the chosen summary and
                    // the confirm button stay pinned at the bottom.
                    Column(modifier = Modifier.fillMaxWidth().height(_screen_height)) {

                        // 规格做法
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 24.dp)
                        ) {
                            // 规格是多规格当时展示
                            if (dish.spec_type == "multi") {
                                // 规格
                                DishSkuSpec(model = dish, sku = sku, vm = vm)
                            }
                            // 需要做法和可选做法
                            val _extraList = dish.getAllExtras()
                            // Extras of type "needing" render with DishExtraNeed against needMap;
                            // every other type is treated as optional and renders with
                            // DishExtraOption against optionMap.
                            _extraList.map {
                                if (it.type == "needing") {
                                    DishExtraNeed(
                                        model = it,
                                        map = needMap,
                                        vm = vm
                                    )

                                } else {
                                    DishExtraOption(
                                        model = it,
                                        map = optionMap,
                                        vm = vm,
                                    )
                                }
                            }
                        }
                        // 已选规格文字
                        val _attr_name = vm.getAttrNames(sku, optionMap, needMap)
                            .joinToString(",")
                        // The summary is hidden when the view model returns no names, or only
                        // blank ones, for the current SKU and selections.
                        if (!_attr_name.isBlank()) {
                            Text(
                                text = buildAnnotatedString {
                                    // The "chosen" label is drawn in the lighter W400 style and
                                    // the joined names in primary color at W500, both within one
                                    // text.
                                    withStyle(
                                        SpanStyle(
                                            color = AppColors.colorSecondary,
                                            fontWeight = FontWeight.W400
                                        )
                                    ) {
                                        append(stringResource(R.string.place_order_chosen) + ": ")
                                    }
                                    withStyle(
                                        SpanStyle(
                                            color = AppColors.colorPrimaryVariant,
                                            fontWeight = FontWeight.W500
                                        )
                                    ) {
                                        append(_attr_name)
                                    }
                                },
                                fontSize = 14.sp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(AppShapes.smallShape)
                                    .background(AppColors.surfaceAlt)
                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                            )
                        }
                        // 确认按钮
                        DishesSelectorConfirm {
                            // Adds the dish to the cart with the current texts and selections,
                            // then recomputes the total from whatever state the view model holds
                            // after the add.
                            vm.confirmDishAdd(
                                dish,
                                onConfirm,
                                sku,
                                optionMap,
                                needMap,
                                _keyboard_query,
                                _balance_query
                            )
                            updateSubtotal(
                                dish,
                                vm = vm,
                                sku,
                                optionMap,
                                needMap,
                                _balance_query,
                                _keyboard_query,
                                totalPriceState
                            )
                        }
                    }
                } else {
                    // _show_weight holds the price-keyboard flag. True shows the money keyboard
                    // for the open price; false shows the weight keyboard, because this branch
                    // runs only while one of the two flags is set.
                    val _show_weight = _show_keyboard.readEditingFlag()
                    if (_show_weight) {
                        // 键盘内容区
                        MoneyKeyboard(
                            contentPadding = PaddingValues(top = 32.dp),
                            onKeyPress = { _value ->
                                // 修改状态
                                val newText = NumberInputFormatter.appendInput(_keyboard_query.readInputText(), _value)
                                _keyboard_query.setQueryText(newText)
                                updateSubtotal(
                                    dish, vm, sku, optionMap, needMap, _balance_query,
                                    _keyboard_query, totalPriceState
                                )
                                if (_value.isNotEmpty()) {
                                    // A key press that yields a non-empty value marks the price as
                                    // set by hand; increment and reset below set the flag
                                    // unconditionally.
                                    _is_set_price.setInputFlag(true)
                                }
                            },
                            onClear = {
                                val _new = NumberInputFormatter.formatField(_keyboard_query.readInputText())
                                _keyboard_query.setQueryText(_new)
                                updateSubtotal(
                                    dish, vm, sku, optionMap, needMap, _balance_query,
                                    _keyboard_query, totalPriceState
                                )
                                _is_set_price.setInputFlag(true)
                            },
                            onClearAll = {
                                _keyboard_query.setQueryText("")
                                updateSubtotal(
                                    dish, vm, sku, optionMap, needMap, _balance_query,
                                    _keyboard_query, totalPriceState
                                )
                                _is_set_price.setInputFlag(true)
                            }, onConfirm = {
                                _show_keyboard.setVisibleFlag(false)
                            },
                        )
                    } else {
                        // Confirm on the weight keyboard is enabled only when the weight text is
                        // non-blank and parses to more than zero. An empty text or one that parses
                        // to 0 keeps it disabled, so a zero weight cannot be confirmed from here.
                        val weightNum =
                            !_balance_query.readWeightText().isBlank() && (PriceFormatter.parseNumber(
                                _balance_query.readWeightText(),
                                PriceFormatter.groupSize
                            ).toDouble() > 0)
                        //键盘
                        MoneyKeyboard(
                            contentPadding = PaddingValues(top = 32.dp),
                            decimalPlaces = PriceFormatter.groupSize,
                            onKeyPress = { _value ->
                                val newText = NumberInputFormatter.appendInput(
                                    _balance_query.readWeightText(),
                                    _value,
                                    PriceFormatter.groupSize
                                )
                                // 修改状态
                                _balance_query.setWeightText(newText)
                                updateSubtotal(
                                    dish, vm, sku, optionMap,
                                    needMap, _balance_query,
                                    _keyboard_query, totalPriceState
                                )
                            },
                            onClear = {
                                val newValue = NumberInputFormatter.formatField(
                                    _balance_query.readWeightText(),
                                    PriceFormatter.groupSize
                                )
                                _balance_query.setWeightText(newValue)
                                updateSubtotal(
                                    dish, vm, sku, optionMap, needMap, _balance_query,
                                    _keyboard_query, totalPriceState
                                )

                            },
                            onClearAll = {
                                _balance_query.setWeightText("")
                                updateSubtotal(
                                    dish, vm, sku, optionMap, needMap, _balance_query,
                                    _keyboard_query, totalPriceState
                                )
                            },
                            onConfirm = {
                                _show_balance.setFlagValue(false)
                                updateSubtotal(
                                    dish,
                                    vm = vm,
                                    sku,
                                    optionMap,
                                    needMap,
                                    _balance_query,
                                    _keyboard_query,
                                    totalPriceState
                                )
                            },
                            // 确认按钮是否可用
                            confirmEnabled = weightNum,
                        )
                    }
                }
            }
        }
    }
}

/**
 * 底部总计视图
 */
@Composable
fun SelectDishTotalPrice(total: Long) {
    // One-line total row: a label followed by the total, formatted with the currency symbol in the
    // error color.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = StringUtils.getString(R.string.common_total) + ": ",
            style = AppTypography.label
                .copy(color = AppColors.colorPrimaryVariant),
        )
        // Fills the rest of the row and ellipsizes on one line, so a long total is cut rather than
        // pushing the row taller.
        Text(
            text = PriceFormatter.formatWithSymbol(total),
            modifier = Modifier.fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTypography.title
                .copy(color = AppColors.colorOnPrimary),
        )
        Spacer(modifier = Modifier)
    }
}

// 价格和数量行
@Composable
fun SelectorPriceAndOperate(
    quantity: Int,
    optionsMap: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    existSeats: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    dish: DishesModel,
    sku: SkuModel?,
    subtotal: Long,
    onQuantityChanged: (Int) -> Unit
) {
    // Unit price shown beside the stepper. Ordinary dishes price the chosen SKU with
    // calcItemPrice. Open-price dishes pass the subtotal argument, which DishesSelector fills from
    // the typed price, to calcItemPriceByLong; both receive the current optional and needing
    // selections as lists.
    val isOpenPrice = dish.is_open_price
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The snapshot maps are flattened to lists of per-group selections here, so the price
        // helpers get one list per extra group.
        val optionList = optionsMap.values.flatten()
        val seatList = existSeats.values.flatten()
        val price = if (!isOpenPrice) {
            // 计算当前选中规格的价格
            dish.calcItemPrice(sku, optionList, seatList)
        } else {
            dish.calcItemPriceByLong(subtotal, optionList, seatList)
        }

        // Weight dishes get "/" and the weight unit appended; with a weight_unit of "kg", for
        // example, the label ends in "/kg".
        Text(
            text = PriceFormatter.formatWithSymbol(price) + if (dish.is_weight_dishes) "/" + dish.weight_unit else "",
            style = AppTypography.label
                .copy(color = AppColors.colorPrimaryVariant),
        )
        // 如果不是称光，展示计数器
        if (!dish.is_weight_dishes) {
            DishesTempAdder(
                quantity = quantity,
                onChange = { new ->
                    onQuantityChanged(new)
                },
            )
        }
    }
}

/**
 * Shows one chip per SKU in sku_list. The chip whose spec id matches the current sku gets the
 * alternate background, border and text style, and tapping a chip passes that SKU to vm.selectSku.
 */
@Composable
private fun DishSkuSpec(
    model: DishesModel,
    sku: SkuModel?,
    vm: PlaceOrderViewModel
) {
    Text(
        text = stringResource(R.string.place_order_specification),
        modifier = Modifier.padding(top = 32.dp),
        style = AppTypography.subtitle
            .copy(color = AppColors.colorPrimaryVariant),
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp,
    ) {
        // A null sku_list renders no chips; the section title above is still shown.
        model.sku_list?.map {
            // 是否选中
            val chosen = sku?.spec?.id == it.spec.id

            // Unselected chips use the primary color when stock_status is "in_stock" and the
            // success color otherwise; tapping still works either way.
            val _text_color = if (chosen)
                AppTypography.body.copy(color = AppColors.dividerAlt,)
            else
                AppTypography.body.copy(color = if (it.stock_status == "in_stock") AppColors.colorPrimaryVariant else AppColors.colorError,)

            Text(
                text = it.spec.name,
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.smallShape)
                    .background(if (sku?.spec?.id == it.spec.id) AppColors.surfaceAlt else AppColors.colorGray)
                    .border(
                        1.dp,
                        if (sku?.spec?.id == it.spec.id) AppColors.dividerAlt else Color.Transparent,
                        AppShapes.smallShape
                    )
                    .clickableNoIndication { vm.selectSku(it) }
                    .padding(horizontal = 24.dp, vertical = 7.dp),
                style = _text_color,
            )
        }
    }
}

// 数量加减器
@Composable
fun DishesTempAdder(
    quantity: Int,
    maxQuantity: Int = 99,
    onChange: (Int) -> Unit = {},
) {
    // Quantity stepper. It only reports the proposed value through onChange and never stores it,
    // so the caller must write it back for the display to change.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // At quantity 0 only the plus button is shown; the minus button and the count appear from
        // 1 upward.
        if (quantity > 0) {
            Image(
                painter = painterResource(R.drawable.ic_printer_sub_enable),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication {
                        // 是否可以减一
                        if (quantity > 1) {
                            // Minus does nothing at 1, so the stepper cannot take a positive
                            // quantity back down to 0.
                            onChange(quantity - 1)
                        }

                    }
            )
            Text(
                text = "${quantity}",
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            )
        }

        Image(
            painter = painterResource(R.drawable.ic_menu_add),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickableNoIndication {
                    // Plus stops at maxQuantity: with the default of 99, a tap at 99 does nothing
                    // and 98 becomes 99.
                    if (quantity < maxQuantity) {
                        onChange(quantity + 1)
                    }
                }

        )
    }
}

/**
 * Renders an optional extra group as chips. Tapping a chip toggles that value through
 * vm.toggleExtraValue with ExtraType.Options, and the change to optionMap restarts the subtotal
 * effect in DishesSelector.
 */
@Composable
private fun DishExtraOption(
    model: ExtraModel,
    map: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    vm: PlaceOrderViewModel
) {
    Text(
        text = model.name,
        modifier = Modifier.padding(top = 32.dp),
        style = AppTypography.subtitle
            .copy(color = AppColors.colorPrimaryVariant),
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp,
    ) {
        // Selections for this group are looked up by the group's id; a missing key means nothing
        // is chosen yet.
        val _options = map[model.id]
        // A value counts as chosen when its id appears in the group's list. With [A, C] selected,
        // C is at index 1 and is chosen, B gives -1 and is not, and a missing list also falls back
        // to -1.
        model.values?.map {
            // 是否选中
            val chosen = _options?.indexOfFirst { e -> e.id == it.id } ?: -1 != -1
            // Chosen chips take the alternate medium style; unchosen ones use the same
            // stock-status colors as the SKU chips.
            val _text_color = if (chosen)
                AppTypography.body.copy(color = AppColors.dividerAlt)
            else
                AppTypography.body.copy(color = if (it.stock_status == "in_stock") AppColors.colorPrimaryVariant else AppColors.colorError,)
            Text(
                text = it.name,
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.smallShape)
                    .background(
                        if (chosen) AppColors.surfaceAlt
                        else AppColors.colorGray
                    )
                    .border(
                        1.dp,
                        if (chosen) AppColors.dividerAlt
                        else Color.Transparent, AppShapes.smallShape
                    )
                    .clickableNoIndication { vm.toggleExtraValue(ExtraType.Options, model, it) }
                    .padding(horizontal = 24.dp, vertical = 7.dp),
                style = _text_color,
            )
        }
    }
}

/**
 * Renders a needing extra group as chips labelled with name and price. Tapping a chip toggles that
 * value through vm.toggleExtraValue with ExtraType.Needs, and the result lands in needMap.
 */
@Composable
private fun DishExtraNeed(
    model: ExtraModel,
    map: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    vm: PlaceOrderViewModel
) {
    Text(
        text = model.name,
        modifier = Modifier.padding(top = 32.dp),
        style = AppTypography.subtitle
            .copy(color = AppColors.colorPrimaryVariant),
        )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        mainAxisSpacing = 12.dp,
        crossAxisSpacing = 12.dp,
    ) {
        val _needs = map[model.id]
        model.values?.map {
            // Same membership test as the optional group: a chip is chosen when its value id is
            // found in this group's list.
            val chosen = _needs?.indexOfFirst { e -> e.id == it.id } ?: -1 != -1
            // 是否选中
            val _text_color = if (chosen)
                AppTypography.body
                    .copy(color = AppColors.dividerAlt)
            else
               AppTypography.body.copy(color = if (it.stock_status == "in_stock") AppColors.colorPrimaryVariant else AppColors.colorError)
            val _price_color = AppColors.dividerAlt
            // The label is the name, a space, and then the sale price with the currency symbol,
            // drawn at 14sp W500 in a fixed color whether or not the chip is chosen.
            val _annotatedText = buildAnnotatedString {
                append(it.name)
                append(" ")
                withStyle(style = SpanStyle(color = _price_color, fontSize = 14.sp, fontWeight = FontWeight.W500)) {
                    append(PriceFormatter.formatWithSymbol(it.sale_price))
                }
            }

            Text(
                text = _annotatedText,
                modifier = Modifier
                    .widthIn(min = 76.dp)
                    .clip(AppShapes.smallShape)
                    .background(if (chosen) AppColors.surfaceAlt else AppColors.colorGray)
                    .border(
                        1.dp, if (chosen) AppColors.dividerAlt else Color.Transparent, AppShapes.smallShape
                    )
                    .clickableNoIndication { vm.toggleExtraValue(ExtraType.Needs, model, it) }
                    .padding(horizontal = 24.dp, vertical = 7.dp),
                style = _text_color,
            )
        }
    }
}

// 底部确认按钮
@Composable
private fun DishesSelectorConfirm(onConfirm: () -> Unit) {
    // Confirm bar on a white background; the weighted spacer pushes the button to the end of the
    // row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.weight(1f))
        CommonButton(
            text = stringResource(R.string.common_confirm),
            size = ButtonSize.Large,
            style = ButtonStyle.Primary,
            onClick = onConfirm
        )
    }
}

// 更新小计信息
private fun updateSubtotal(dish: DishesModel?, vm: PlaceOrderViewModel, sku: SkuModel?, optionMap: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>, es: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>, weightText: MutableState<String>, priceText: MutableState<String>, totalPrice: MutableState<Long>) {
    // With no dish it returns at once and leaves the displayed total as it was.
    if (dish == null) return
    // Weight is parsed with groupSize digits for every dish, weighted or not; the view model
    // decides how to use it.
    val weight = PriceFormatter.parseNumber(weightText.readWeightText(), PriceFormatter.groupSize).toDouble()
    // The view model prices one item from the typed price text, the weight, the SKU, both
    // selection maps and the seat number, and the result is multiplied by the current quantity.
    // For example, a unit result of 1250 at quantity 3 shows 3750.
    totalPrice.value = vm.updateOpenPrice(
        priceText.readInputText(), weight,
        dish,
        sku,
        optionMap,
        es,
        vm.getSelectedSeatState().value
    ) * vm.getDishQuantityState().value.toLong()
}

// 确认添加菜品
private fun PlaceOrderViewModel.confirmDishAdd(dish: DishesModel?, onConfirm: () -> Unit, sku: SkuModel?, optionMap: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>, es: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>, priceText: MutableState<String>, weightText: MutableState<String>) {
    // With a null dish nothing is added to the cart, but onConfirm below still runs.
    dish?.let {
        this.updateOpenPriceDish(
            DishesOperate.Add,
            this.getDishQuantityState().value,
            PriceFormatter.parseMoney(priceText.readInputText()),
            if (dish.is_weight_dishes) {
                // Only weight dishes send a parsed weight; every other dish sends 0.0, while the
                // typed price is parsed and sent for every dish.
                PriceFormatter.parseNumber(weightText.readWeightText(), PriceFormatter.groupSize).toDouble()
            } else {
                0.0
            },
            it,
            sku,
            optionMap,
            es,
            this.getSelectedSeatState().value,

            )
    }
    // Called after updateOpenPriceDish returns, so the caller sees the cart already updated.
    onConfirm()
}

/**
 * The helpers below are plain reads and writes of a state value. The names only mark which flag or
 * text a call site means. Reading inside composition subscribes to the state.
 */
private fun MutableState<Boolean>.readEditingFlag(): Boolean {
    return this.value
}

/**
 * Writing the value schedules recomposition of every reader, which is how toggling a flag swaps
 * the keyboard and panel.
 */
private fun MutableState<Boolean>.setVisibleFlag(value: Boolean) {
    this.value = value
}

private fun MutableState<String>.readInputText(): String {
    return this.value
}

/**
 * Used for the open-price text; it writes the raw string without reformatting it.
 */
private fun MutableState<String>.setQueryText(value: String) {
    this.value = value
}

private fun MutableState<String>.readWeightText(): String {
    return this.value
}

/**
 * Used for the weight text; like the price setter, it stores the string exactly as given.
 */
private fun MutableState<String>.setWeightText(value: String) {
    this.value = value
}

private fun MutableState<Boolean>.readWeightFlag(): Boolean {
    return this.value
}

private fun MutableState<Boolean>.readOpenPriceFlag(): Boolean {
    return this.value
}

/**
 * Marks the open price as entered by hand; nothing in this document sets it back to false.
 */
private fun MutableState<Boolean>.setInputFlag(value: Boolean) {
    this.value = value
}

/**
 * Sets the weight-keyboard flag; the price-keyboard flag has its own setter above.
 */
private fun MutableState<Boolean>.setFlagValue(value: Boolean) {
    this.value = value
}

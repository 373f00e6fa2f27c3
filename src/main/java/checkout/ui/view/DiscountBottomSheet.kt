/*
 * Shows a bottom sheet for entering an order discount, either as a fixed amount or as a percent,
 * and then choosing a reason before confirming. `DiscountBottomSheet` keeps all input in
 * remembered state. Tapping an input field sets `isLoading`, which replaces the reason panel with
 * a money keypad through `AnimatedContent`. Each keypad callback updates the text and asks
 * `CheckoutViewModel` to recompute a `CalcDiscountAmountResult`. Every emission of
 * `discountBottomSheetEvent` resets the inputs. `DiscountReason` holds no state of its own: it
 * reports selection and text changes through callbacks, and its confirm button makes the sheet
 * pass total, amount text, reason, percent and result to `confirm`.
 */
package checkout.ui.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.MoneyKeyboard
import checkout.field.CheckoutField
import app.date.CurrencyFormatter
import app.checkout.fee.FeeCalculator
import com.fensaren.project_common.utils.PriceFormatter
import com.fensaren.zenritra.checkout.ui.view.DiscountType
import androidx.compose.animation.togetherWith
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.fee.model.getDiscount
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Renders the whole discount sheet and owns its state. `confirm` receives, in order: the unchanged
 * `total`, the amount text as displayed, the reason, the percent as a Double (0.0 in amount mode)
 * and the last calculation result, which may be null. `cancel` is forwarded unchanged to the
 * reason panel's cancel button.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
@Composable
fun DiscountBottomSheet(
    total: Long,
    discountBottomSheetEvent: MutableSharedFlow<String>,
    cancel: () -> Unit,
    confirm: (Long, String, String, Double, CalcDiscountAmountResult?) -> Unit
) {
    // `viewModel()` returns the `CheckoutViewModel` scoped to the nearest ViewModelStoreOwner, so
    // it is the same instance other composables under that owner see. Here it computes discounts
    // and supplies the tax flags used to pick the displayed discount.
    val viewModel: CheckoutViewModel = viewModel()
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Caps the sheet at three quarters of the screen height in pixels. Integer division happens
    // before the multiplication: 2402 / 4 = 600, then 600 * 3 = 1800.
    val sheetMaxHeightPx = ScreenUtils.getScreenHeight() / 4 * 3
    // Converts the pixel cap to dp for `heightIn` using the current density; for example, 1800 px
    // at density 3.0 gives 600 dp.
    val sheetMaxHeightDp = with(LocalDensity.current){
        sheetMaxHeightPx.toDp()
    }
    // Chooses which input field, header text and keypad handler are shown. The sheet starts in
    // amount mode.
    var discountMode by remember{
        mutableStateOf(DiscountType.Amount)
    }
    // When true, the keypad is shown in place of the reason panel. Tapping either input field sets
    // it. The keypad's confirm key, a tap on the sheet background and the percent tab clear it.
    var isLoading by remember{
        mutableStateOf(false)
    }
    // In amount mode this holds the raw keypad text. In percent mode it is overwritten with the
    // formatted discount computed from the percent, so there it is display-only. Either way it is
    // what `confirm` receives as the amount.
    var amountValue by remember{
        mutableStateOf("")
    }
    // Typed percent text, which may contain the locale decimal separator from `CurrencyFormatter`.
    var percentValue by remember {
        mutableStateOf("")
    }
    // Numeric percent derived from `percentValue`; its `toString()` is what is sent to the view
    // model.
    var percentInputValue by remember {
        mutableStateOf(0.0)
    }
    // Last result returned by `calcDiscountAmount`. It is null after any reset and is forwarded
    // as-is to `confirm`.
    var calcDiscountResult :CalcDiscountAmountResult? by remember {
        mutableStateOf(null)
    }
    // Holds one of the `reasonList` keys or "other". Neither this nor `otherReasonValue` is
    // touched by the reset event, so a chosen reason survives a reset.
    var reasonValue by remember{
        mutableStateOf("")
    }
    var otherReasonValue by remember{
        mutableStateOf("")
    }
    // Starts once when the sheet enters composition and keeps collecting while it stays there.
    // Each emission, whatever its string value, returns to amount mode and clears the amount,
    // percent and result.
    LaunchedEffect(Unit) {
        discountBottomSheetEvent.collect {
            discountMode = DiscountType.Amount
            percentValue = ""
            percentInputValue = 0.0
            calcDiscountResult = null
            amountValue = ""
        }
    }

    // Tapping anywhere on the sheet that does not consume the click hides the keypad.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .heightIn(max = sheetMaxHeightDp)
            .clickableNoIndication {
                if (isLoading) {
                    isLoading = false
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val titleText = buildAnnotatedString {
            withStyle(SpanStyle(color = AppColors.colorOnSecondary)) {
                append("*")
            }
            withStyle(
                SpanStyle(color = AppColors.colorPrimaryVariant)
            ) {
                append(stringResource(R.string.pay_order_discount))
            }
        }
        Text(
            text = titleText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 24.dp, end = 0.dp, bottom = 12.dp),
            style = AppTypography.title,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The amount tab clears every input before switching, so no value from percent mode
            // carries over. Unlike the percent tab, it leaves `isLoading` unchanged, so an open
            // keypad stays open.
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .clip(AppShapes.shapeSmall)
                    .background(
                        if (discountMode == DiscountType.Amount) AppColors.colorPrimary else AppColors.colorGray
                    )
                    .clickableNoIndication {
                        amountValue = ""
                        percentValue = ""
                        percentInputValue = 0.0
                        calcDiscountResult = null
                        discountMode = DiscountType.Amount
                    }
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(id = R.string.checkout_by_amount),
                    style = AppTypography.label.copy(
                        color = if (discountMode == DiscountType.Amount) {
                            Color.White
                        } else {
                            AppColors.colorBackground
                        },
                    ),
                )
            }

            // The percent tab clears the same inputs and also closes the keypad.
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .clip(AppShapes.shapeSmall)
                    .background(
                        if (discountMode == DiscountType.Percent) AppColors.colorPrimary else AppColors.colorGray
                    )
                    .clickableNoIndication {
                        amountValue = ""
                        percentValue = ""
                        percentInputValue = 0.0
                        calcDiscountResult = null
                        isLoading = false
                        discountMode = DiscountType.Percent
                    }
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(id = R.string.checkout_by_percent),
                    style = AppTypography.label.copy(
                        color = if (discountMode == DiscountType.Percent) {
                            Color.White
                        } else {
                            AppColors.colorBackground
                        },
                    ),
                )
            }
        }

        // The field label follows the current mode: amount or percent.
        val header = buildAnnotatedString {
            withStyle(SpanStyle(color = AppColors.colorOnSecondary)) {
                append("*")
            }
            withStyle(SpanStyle(color = AppColors.colorPrimaryVariant)) {
                append(
                    if (discountMode == DiscountType.Amount) {
                        stringResource(R.string.checkout_amount)
                    } else {
                        stringResource(R.string.checkout_percent)
                    }
                )
            }
        }
        Text(
            text = header,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 24.dp, end = 16.dp, bottom = 0.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
        )

        if (discountMode == DiscountType.Amount) {
            // The tip appears when the parsed amount exceeds `total`. When it shows, the field's
            // bottom padding shrinks to 12 dp and the tip carries the 24 dp gap instead, so
            // spacing below the block stays the same.
            val showTips = PriceFormatter.parseMoney(amountValue) > total
            CheckoutField(
                contentPadding = if (showTips) {
                    PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
                } else {
                    PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 24.dp)
                },
                onClick = {
                    isLoading = true
                },
                text = amountValue,
                onClear = { amountValue = "" },
            )
            if (showTips) {
                Text(
                    text = stringResource(R.string.checkout_discount_amount_tips),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 24.dp),
                    style = AppTypography.caption.copy(color = AppColors.colorOnSecondary),
                )
            }
        } else {
            // In percent mode the field shows the typed percent. The line below it shows
            // `amountValue`, the discount computed from that percent.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                CheckoutField(
                    contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp),
                    text = percentValue,
                    showRecordAction = true,
                    onClick = {
                        isLoading = true
                    },
                    onClear = {
                        percentValue = ""
                        amountValue = ""
                    },
                )
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.colorPrimaryVariant)) {
                            append("${stringResource(R.string.checkout_amount)}: ")
                        }
                        withStyle(SpanStyle(color = AppColors.colorPrimary)) {
                            append(amountValue)
                        }
                    },
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = AppTypography.body,
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }

        // Cross-fades between the keypad and the reason panel whenever `isLoading` changes.
        AnimatedContent(
            targetState = isLoading,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
        ) {
            // Applies a key press to the percent input and recalculates the discount amount
            fun updatePercentValue(key: String, newValue: String) {
                // An empty key marks a backspace: `onClear` passes the text with its last
                // character dropped, and it is accepted with no checks.
                if (key == "") {
                    percentValue = newValue
                } else {
                    // Once the text is exactly "100", digit and separator keys are ignored, and no
                    // recalculation runs. Only backspace or clear-all can change it.
                    if (percentValue == "100") {
                        return
                    }
                    // A separator is accepted only on non-blank text that has none yet. With ","
                    // as the separator, "12" becomes "12,", while a leading "," or a second one in
                    // "1,5" is ignored.
                    if (key == CurrencyFormatter.decimalSeparatorString) {
                        if (percentValue.isBlank() || percentValue.contains(key)) {
                            return
                        }
                        percentValue = newValue
                    } else {
                        // Allows at most two digits after the separator: "12,34" plus "5" is
                        // rejected.
                        if (percentValue.contains(CurrencyFormatter.decimalSeparatorString)) {
                            val index = percentValue.indexOf(CurrencyFormatter.decimalSeparatorString)
                            if (percentValue.subSequence(index + 1, percentValue.length).length >= 2) {
                                return
                            }
                        }
                        // Caps the percent at 100, using the same divide-by-100 scaling as below.
                        // For example, "9" plus "5" gives "95", which is kept, but "10" plus "5"
                        // gives "105", which becomes "100".
                        percentValue = if (
                            FeeCalculator.divide(
                                PriceFormatter.parseMoney(newValue).toBigDecimal(),
                                100.0.toBigDecimal()
                            ).toDouble() <= 100.0
                        ) {
                            newValue
                        } else {
                            "100"
                        }
                    }
                }
                // Dividing by 100 scales the parsed value back to the percent, as in the check
                // above.
                percentInputValue = FeeCalculator.divide(
                    PriceFormatter.parseMoney(percentValue).toBigDecimal(),
                    100.0.toBigDecimal()
                ).toDouble()
                // Requests a percent-based calculation. Double's `toString()` always uses "."
                // (12.5 becomes "12.5") whatever the locale. The shown amount is then whichever
                // discount `getDiscount` picks for the view model's inclusive-tax and
                // tax-discounted flags. Backspaces reach this too, so the amount tracks every
                // percent edit.
                calcDiscountResult = viewModel.calcDiscountAmount("percent", percentInputValue.toString())
                amountValue = CurrencyFormatter.formatPrice(
                    calcDiscountResult.getDiscount(viewModel.isDishesInclusiveTax(), viewModel.isTaxDiscounted()),
                )
            }

            if (isLoading) {
                // Picks the keypad handler by mode. Any other `DiscountType` value renders nothing
                // here.
                when (discountMode) {
                    DiscountType.Percent -> {
                        // Digit and separator keys pass the candidate text (current text plus key)
                        // to `updatePercentValue`. Clear-all empties both texts and the result but
                        // leaves `percentInputValue` as it was.
                        MoneyKeyboard(
                            onKeyPress = { key ->
                                updatePercentValue(key, percentValue + key)
                            },
                            onClear = {
                                updatePercentValue("", percentValue.dropLast(1))
                            },
                            onClearAll = {
                                percentValue = ""
                                amountValue = ""
                                calcDiscountResult = null
                            },
                            onConfirm = {
                                isLoading = false
                            },
                            confirmText = stringResource(id = R.string.common_confirm),
                        )
                    }
                    // Each key press or cut recalculates the result from the raw keypad value.
                    // Reset clears the text and the previous `calcDiscountResult`.
                    DiscountType.Amount -> {
                        // Amount keys are appended with no check against `total`; going over it
                        // only shows the tip under the field.
                        MoneyKeyboard(
                            onKeyPress = { key ->
                                amountValue += key
                                calcDiscountResult = viewModel.calcDiscountAmount("amount", amountValue)
                            },
                            onClear = {
                                amountValue = amountValue.dropLast(1)
                                calcDiscountResult = viewModel.calcDiscountAmount("amount", amountValue)
                            },
                            onClearAll = {
                                amountValue = ""
                                calcDiscountResult = null
                            },
                            onConfirm = {
                                isLoading = false
                            },
                            confirmText = stringResource(id = R.string.common_confirm),
                        )
                    }
                    else -> Unit
                }
            } else {
                // Shown while the keypad is hidden. On confirm the reason sent is the free text
                // when "other" is selected, or otherwise the preset key such as "vip". The percent
                // is parsed after replacing the locale separator with ".", so "12,5" becomes 12.5.
                // Text that cannot be parsed gives 0.0.
                DiscountReason(
                    selectedReason = reasonValue,
                    otherReason = otherReasonValue,
                    selectedReasonChange = { reasonValue = it },
                    otherReasonChange = { otherReasonValue = it },
                    cancel = { cancel() },
                    confirm = {
                        val reason = if (reasonValue == "other") {
                            otherReasonValue
                        } else {
                            reasonValue
                        }
                        confirm(
                            total,
                            amountValue,
                            reason,
                            if (discountMode == DiscountType.Percent) {
                                percentValue.replace(CurrencyFormatter.decimalSeparatorString, ".").toDoubleOrNull() ?: 0.0
                            } else {
                                0.0
                            },
                            calcDiscountResult,
                        )
                    },
                )
            }
        }
    }
}

/**
 * Draws the reason choices, the free-text "other" field and the cancel and confirm buttons. The
 * selection and text are owned by the caller and change only through `selectedReasonChange` and
 * `otherReasonChange`.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DiscountReason(
    selectedReason: String,
    otherReason: String,
    selectedReasonChange: (String) -> Unit,
    otherReasonChange: (String) -> Unit,
    cancel: () -> Unit,
    confirm: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This scope and requester scroll the "other" box into view when its text field gains
        // focus.
        val scope = rememberCoroutineScope()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // Used to take focus away from the "other" text field when a preset reason is picked.
        val focusManager = LocalFocusManager.current
        // These keys are both the values passed up as the reason and the keys matched in the label
        // `when` below. A key with no branch there shows an empty label.
        val reasonList = arrayOf("vip", "promotions", "staff", "member", "service_time_too_long")
        val titleText = buildAnnotatedString {
            withStyle(SpanStyle(color = AppColors.colorOnSecondary)) {
                append("*")
            }
            withStyle(
                SpanStyle(color = AppColors.colorPrimaryVariant)
            ) {
                append(stringResource(R.string.checkout_discount_reason))
            }
        }
        Text(
            text = titleText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            style = AppTypography.title,
        )

        // `weight(1f, fill = false)` lets this list take only the height it needs. Under the
        // sheet's height cap it shrinks and scrolls, so the button row below stays visible.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The selected preset gets a primary-colored border and label plus a check icon in its
            // top-end corner.
            reasonList.forEach {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = if (selectedReason == it) AppColors.colorPrimary else AppColors.colorDisabled,
                            shape = AppShapes.shapeSmall,
                        )
                        .clickableNoIndication {
                            // Picking a preset also clears the free text, so stale text from
                            // "other" is not kept.
                            focusManager.clearFocus()
                            selectedReasonChange(it)
                            otherReasonChange("")
                        }
                ) {
                    Text(
                        text = when (it) {
                            "service_time_too_long" -> stringResource(R.string.checkout_server_too_long)
                            "member" -> stringResource(R.string.checkout_discount_reason_member)
                            "vip" -> stringResource(R.string.checkout_discount_reason_vip)
                            "staff" -> stringResource(R.string.checkout_discount_reason_staff)
                            "promotions" -> stringResource(R.string.checkout_discount_reason_promotion)
                            else -> ""
                        },
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp),
                        style = AppTypography.body.copy(
                            color = if (selectedReason == it) {
                                AppColors.colorPrimary
                            } else {
                                AppColors.colorBackground
                            },
                        ),
                    )
                    if (selectedReason == it) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_common_reason_selected),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(24.dp),
                        )
                    }
                }
            }

            // Tapping the box selects "other" but keeps any text already typed. The requester lets
            // the focus handler scroll this box into view.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = if (selectedReason == "other") AppColors.colorPrimary else AppColors.colorDisabled,
                        shape = AppShapes.shapeSmall,
                    )
                    .clickableNoIndication {
                        selectedReasonChange("other")
                    }
                    .bringIntoViewRequester(bringIntoViewRequester),
            ) {
                // Typing only reports the new text. Selection of "other" comes from the box click
                // or from this field gaining focus.
                BasicTextField(
                    value = otherReason,
                    onValueChange = { otherReasonChange(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(12.dp)
                        .onFocusEvent {
                            // `bringIntoView` is a suspend function, so it runs in `scope`.
                            // Focusing the field also selects "other", even if a preset was
                            // selected before.
                            if (it.isFocused) {
                                selectedReasonChange("other")
                                scope.launch {
                                    bringIntoViewRequester.bringIntoView()
                                }
                            }
                        },
                    textStyle = AppTypography.body.copy(color = AppColors.colorPrimary),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions.Default,
                    cursorBrush = SolidColor(AppColors.colorPrimary),
                    decorationBox = { innerTextField ->
                        Box {
                            // The hint is drawn only while the text is blank. `innerTextField` is
                            // drawn after it, so the typed text and cursor sit on top.
                            if (otherReason.isBlank()) {
                                Text(
                                    text = stringResource(R.string.checkout_discount_other_reason),
                                    style = AppTypography.body.copy(color = AppColors.colorError),
                                )
                            }
                            innerTextField()
                        }
                    },
                )
                // Shows the same check icon as the presets when "other" is the selected reason.
                if (selectedReason == "other") {
                    Image(
                        painter = painterResource(id = R.drawable.ic_common_reason_selected),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(24.dp),
                    )
                }
            }
        }

        // Separates the scrollable reasons from the fixed button row.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both buttons use `weight(1f)`, so they split the row's width equally after the 12 dp
            // gap.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = cancel,
            )
            CommonButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                onClick = confirm,
            )
        }
    }
}

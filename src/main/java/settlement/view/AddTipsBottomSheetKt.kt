/*
 * Renders a bottom sheet where the user picks who gets a tip (a payment channel or cash), enters
 * it as an amount or as a percentage of the bill on an on-screen money keyboard, and confirms.
 * AddTipsBottomSheet keeps six remembered MutableState holders and passes them to the private
 * helpers at the end of the file, each of which reads or writes one of them. Key presses go from
 * MoneyKeyboard either into the inline amount handler or into updatePercentState.
 * updatePercentState checks the percent text, recomputes the tip through FeeCalculator and writes
 * the formatted result back into the displayed amount text. Confirming hands the caller the tips
 * type and the tip parsed from that displayed text.
 */
package settlement.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.fensaren.data.checkout.fee.model.CurrencySetting
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.view.TipsCalcType

import checkout.field.CheckoutField
import app.date.CurrencyFormatter
import app.checkout.fee.FeeCalculator
import com.fensaren.talmero.ui.view.MoneyKeyboard
import app.payment.channelLabel
import app.theme.AppColors
import app.theme.AppTypography
import app.settlement.view.SelectTipsTypeItemView
import app.settlement.view.renderItem
import app.ext.clickableNoIndication
import app.common.util.DecimalInputFilter
import java.math.BigDecimal
import kotlin.ranges.coerceAtMost

/**
 * The amount parameter prefills the amount field when the sheet expands, and billAmount is the
 * total price that tips are calculated against. The confirm callback gets the selected tips type
 * and the tip parsed from the shown amount text. showTipsType hides the type picker and
 * showPercent hides the percentage mode.
 */
@Composable
fun AddTipsBottomSheet(
    title: String? = null,
    sheetState: ModalBottomSheetState,
    showTipsType: Boolean = true,
    initTipsType: String,
    channel: String?,
    amount: Long,
    billAmount: Long,
    showPercent: Boolean = true,
    cancel: () -> Unit,
    confirm: (String, Long) -> Unit,
) {
    // Holds either "cash" or the channel string. It starts as "cash" and is reset from
    // initTipsType each time the sheet expands.
    val tipsType = remember { mutableStateOf("cash") }
    // Current entry mode. Both mode options clear the two texts and the percent value when
    // pressed.
    val mTipsCalcType = remember { mutableStateOf(TipsCalcType.amount) }
    // Formatted tip shown in the amount field. In percentage mode it holds the computed result,
    // and both confirm handlers parse this text.
    val tipsText = remember { mutableStateOf("") }
    // Raw percentage typed by the user. Only percentage mode edits it.
    val text = remember { mutableStateOf("") }
    // Parsed form of the percent text. updatePercentInput passes its string to calcTipsAmount.
    val percentValue = remember { mutableStateOf(0L) }
    // Last tip computed by FeeCalculator. Confirm does not read it. In amount mode it feeds the
    // round-trip check, and in percentage mode the formatted result comes from it.
    val amountValue = remember { mutableStateOf(0L) }
    // Keyed on the target value, so this runs whenever the sheet heads to a new state. Expanding
    // prefills the text from amount (an amount of 0 leaves the field empty) and the type from
    // initTipsType, falling back to "cash" when it is blank. Any other target clears both texts
    // and both numbers. The entry mode is not touched here.
    LaunchedEffect(sheetState.targetValue) {
        if (sheetState.targetValue == ModalBottomSheetValue.Expanded) {
            tipsText.value = if (amount != 0L) CurrencyFormatter.formatMoney(amount) else ""
            tipsType.value = if (initTipsType.isBlank()) "cash" else initTipsType
        } else {
            clearInputText(tipsText, "")
            clearInputText(text, "")
            resetPercentValue(percentValue, 0L)
            resetAmountValue(amountValue, 0L)
        }
    }

    // The Box takes its minimum intrinsic height so the close image can be drawn over the top-end
    // corner of the column.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .height(IntrinsicSize.Min)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            if (title != null) {
                Text(
                    text = title,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
            if (showTipsType) {
                TitleView(
                    text = stringResource(R.string.tips_type),
                    PaddingValues(start = 8.dp)
                )
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The channel option appears only for a non-blank channel. It is highlighted
                    // when the type equals the channel or is anything other than "cash". For
                    // example, with channel "card" and type "x", this option lights and cash does
                    // not.
                    if (!channel.isNullOrBlank()) {
                        SelectTipsTypeItemView(
                            channelLabel(channel),
                            getTipsType(tipsType) == channel || getTipsType(tipsType) != "cash"
                        ) {
                            setTipsType(tipsType, channel)
                        }
                    }
                    // Cash is highlighted for "cash", or when no channel is offered and the type
                    // is something else. With a blank channel and type "x", cash lights and the
                    // channel option is not drawn.
                    SelectTipsTypeItemView(
                        stringResource(R.string.tips_cash_tips),
                        getTipsType(tipsType) == "cash" || (getTipsType(tipsType) != channel && channel.isNullOrBlank())
                    ) {
                        setTipsType(tipsType, "cash")
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
            TitleView(
                text = stringResource(
                    if (getTipsCalcType(mTipsCalcType) == TipsCalcType.amount) {
                        R.string.tips_amount
                    } else {
                        R.string.tips_tips_rate
                    }
                ),
                PaddingValues(start = 8.dp)
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(40.dp),
            ) {
                // Both mode options run the same reset: the shown amount, the percent text and the
                // percent value are cleared, so text typed in one mode is not carried into the
                // other.
                renderItem(
                    stringResource(R.string.tips_by_amount),
                    getTipsCalcType(mTipsCalcType) == TipsCalcType.amount
                ) {
                    setTipsCalcTypeState(mTipsCalcType, TipsCalcType.amount)
                    setTextState(tipsText, "")
                    clearInputText(text, "")
                    resetPercentValue(percentValue, 0L)
                }
                if (showPercent) {
                    renderItem(
                        stringResource(R.string.tips_by_percentage),
                        getTipsCalcType(mTipsCalcType) == TipsCalcType.percent
                    ) {
                        setTipsCalcTypeState(mTipsCalcType, TipsCalcType.percent)
                        setTextState(tipsText, "")
                        clearInputText(text, "")
                        resetPercentValue(percentValue, 0L)
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // onClick is empty, so the text changes only through the keyboard and this field's
            // clear action.
            if (getTipsCalcType(mTipsCalcType) == TipsCalcType.amount) {
                CheckoutField(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    onClick = {},
                    text = getTextValue(tipsText),
                    onClear = { setTextState(tipsText, "") },
                )
            } else {
                // Percentage mode splits the row 6:4 between the typed percent and the computed
                // amount. Clearing the right field empties both texts.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Box(modifier = Modifier.weight(6f)) {
                        CheckoutField(
                            contentPadding = PaddingValues(0.dp),
                            onClick = {},
                            text = getInputText(text),
                            showRecordAction = true,
                        )
                    }
                    Box(modifier = Modifier.weight(4f)) {
                        CheckoutField(
                            contentPadding = PaddingValues(0.dp),
                            onClick = {},
                            text = getTextValue(tipsText),
                            onClear = { clearInputText(text, ""); setTextState(tipsText, "") },
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            when (getTipsCalcType(mTipsCalcType)) {
                TipsCalcType.amount -> {
                    // Each key is appended through DecimalInputFilter and the text is parsed.
                    // FeeCalculator then computes the tip in amount mode against billAmount,
                    // capped at 1000000. That result is formatted and parsed again so it compares
                    // in the same units as the input, and the field is rewritten when the two
                    // differ. Backspace runs normalizeDecimal and recomputes without the cap,
                    // while clear-all empties only the text.
                    MoneyKeyboard(
                        onKeyPress = {
                            setTextState(
                                tipsText,
                                DecimalInputFilter.appendDecimalInput(getTextState(tipsText), it)
                            )
                            val input = CurrencyFormatter.parseMoney(getTextState(tipsText))
                            resetAmountValue(
                                amountValue,
                                FeeCalculator.calcTipsAmount(
                                    type = TipsCalcType.amount.name,
                                    calculatorValue = input.toString(),
                                    currencySetting = CurrencySetting(
                                        CurrencyFormatter.decimalPlaces,
                                        CurrencyFormatter.decimalSeparator
                                    ),
                                    totalPrice = billAmount
                                ).coerceAtMost(1000000L)
                            )
                            val curAmount = CurrencyFormatter.parseMoney(
                                CurrencyFormatter.formatMoney(getAmountState(amountValue))
                            )
                            if (input != curAmount) {
                                // If calcTipsAmount returns more than 1000000, the cap takes over
                                // and the field shows the formatted cap instead of the typed
                                // digits.
                                setTextState(tipsText, CurrencyFormatter.formatMoney(curAmount))
                            }
                        },
                        onClear = {
                            setTextState(tipsText, DecimalInputFilter.normalizeDecimal(getTextState(tipsText)))
                            resetAmountValue(
                                amountValue,
                                FeeCalculator.calcTipsAmount(
                                    type = TipsCalcType.amount.name, calculatorValue = getTextState(tipsText),
                                    currencySetting = CurrencySetting(
                                        CurrencyFormatter.decimalPlaces,
                                        CurrencyFormatter.decimalSeparator
                                    ),
                                    totalPrice = billAmount
                                )
                            )
                        },
                        onClearAll = { setTextState(tipsText, "") },
                        onConfirm = {
                            confirm(getTipsTypeState(tipsType), CurrencyFormatter.parseMoney(getTextState(tipsText)))
                        },
                        confirmText = stringResource(R.string.common_confirm)
                    )
                }

                // A percent key sends the key plus the text it would produce. Backspace sends an
                // empty key plus the text minus its last character, which updatePercentInput
                // treats as a deletion. Both keyboards confirm with the parsed displayed amount,
                // not with amountValue.
                TipsCalcType.percent -> {
                    MoneyKeyboard(
                        onKeyPress = { word ->
                            updatePercentState(
                                billAmount,
                                1000000L,
                                text,
                                percentValue,
                                amountValue,
                                tipsText,
                                word,
                                getInputTextState(text) + word
                            )
                        },
                        onClear = {
                            updatePercentState(
                                billAmount,
                                1000000L,
                                text,
                                percentValue,
                                amountValue,
                                tipsText,
                                "",
                                getInputTextState(text).dropLast(1)
                            )
                        },
                        onClearAll = { clearInputText(text, ""); setTextState(tipsText, "") },
                        onConfirm = {
                            confirm(getTipsTypeState(tipsType), CurrencyFormatter.parseMoney(getTextState(tipsText)))
                        },
                        confirmText = stringResource(R.string.common_confirm)
                    )
                }
            }
        }
        // Drawn after the column so it sits on top in the top-end corner. Tapping it only calls
        // cancel; the sheet state is not changed here.
        Image(
            painter = painterResource(id = R.drawable.ic_add_tips_dialog_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .size(24.dp)
                .clickableNoIndication { cancel() },
        )
    }

}

/**
 * Public wrapper that passes its arguments straight to the private TitleView.
 */
@Composable
fun titleViewRedraw(
    text: String,
    titlePaddingValues: PaddingValues
) {
    TitleView(text, titlePaddingValues)
}

/**
 * From here down, the small helpers each read or write one MutableState, some through one or two
 * levels of delegation. Writing .value makes Compose recompose whatever reads it.
 */
private fun getTipsType(tipsType: MutableState<String>): String {
    return tipsType.value
}

private fun getInputText(text: MutableState<String>): String {
    return text.value
}

private fun setInputText(text: MutableState<String>, value: String) {
    text.value = value
}

private fun getPercentValue(percentValue: MutableState<Long>): Long {
    return percentValue.value
}

private fun setPercentValue(percentValue: MutableState<Long>, value: Long) {
    percentValue.value = value
}

private fun getAmountValue(amountValue: MutableState<Long>): Long {
    return amountValue.value
}

private fun setAmountValue(amountValue: MutableState<Long>, value: Long) {
    amountValue.value = value
}

// Applies a key press to the percent input (capped at 100, at most two decimals) and recomputes the tip amount.
private fun updatePercentInput(
    billAmount: Long, totalAmount:Long, text: MutableState<String>,
    percentValue: MutableState<Long>, amountValue: MutableState<Long>,
    tipsText: MutableState<String>, inputText: String,
    newInput: String
) {
    // An empty key means backspace. newInput is already the shortened text and is stored as is, so
    // deletion works even from "100" and skips every check below.
    if (inputText == "") {
        setInputText(text, newInput)
    } else if (getInputText(text) == "100") {
        return
    } else if (inputText == CurrencyFormatter.decimalSeparatorString) {
        if (getInputText(text).isBlank() || getInputText(text).contains(inputText)) {
            return
        }
        setInputText(text, newInput)
    } else {
        // At most two digits may follow the separator. "12.34" rejects another digit, while "12.3"
        // accepts one more.
        if (getInputText(text).contains(CurrencyFormatter.decimalSeparatorString)) {
            val index = getInputText(text).lastIndexOf(CurrencyFormatter.decimalSeparatorString)
            val fractionDigits = getInputText(text).subSequence(index + 1, getInputText(text).length)
            if (fractionDigits.length >= 2) {
                return
            }
        }
        // The candidate is parsed with parseMoney, divided by 100 and compared with 100. If
        // parseMoney returns hundredths, "101" gives 10100 and then 101, so the text is clamped to
        // "100"; "99.5" gives 99.5 and is kept.
        val candidate = BigDecimal.valueOf(CurrencyFormatter.parseMoney(newInput))
        val percent = FeeCalculator.divide(candidate, BigDecimal(100.0.toString()))
        if (percent.toDouble() > 100.0) {
            setInputText(text, "100")
        } else {
            setInputText(text, newInput)
        }
    }
    // The stored percent is parseMoney of the accepted text, and its string goes to calcTipsAmount
    // in percent mode with billAmount as the total price. The result is capped at totalAmount,
    // which the sheet passes as 1000000.
    setPercentValue(percentValue, CurrencyFormatter.parseMoney(getInputText(text)))
    setAmountValue(
        amountValue,
        FeeCalculator.calcTipsAmount(
            type = TipsCalcType.percent.name,
            calculatorValue = getPercentValue(percentValue).toString(),
            currencySetting = CurrencySetting(CurrencyFormatter.decimalPlaces, CurrencyFormatter.decimalSeparator),
            totalPrice = billAmount
        ).coerceAtMost(totalAmount)
    )
    // Writes the formatted tip into the amount field, which is the text that confirm parses.
    setFormattedText(tipsText, CurrencyFormatter.formatMoney(getAmountValue(amountValue)))
}

private fun getTipsCalcType(type: MutableState<TipsCalcType>): TipsCalcType {
    return type.value
}

private fun setTipsCalcType(type: MutableState<TipsCalcType>, value: TipsCalcType) {
    type.value = value
}

private fun getTextValue(text: MutableState<String>): String {
    return text.value
}

private fun setFormattedText(text: MutableState<String>, value: String) {
    text.value = value
}

/**
 * Draws an asterisk in colorOnSecondary followed by the label in colorPrimaryVariant, full width
 * with the given padding.
 */
@Composable
private fun TitleView(text: String, paddingValues: PaddingValues) {
    Text(
        buildAnnotatedString {
            withStyle(SpanStyle(color = AppColors.colorOnSecondary)) {
                append("*")
            }
            withStyle(SpanStyle(color = AppColors.colorPrimaryVariant)) {
                append(text)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues),
        style = AppTypography.title,
    )
}

/**
 * The *State, clear and reset helpers below add no logic of their own over the plain accessors
 * above. clearInputText and resetPercentValue are always called with "" or 0, while
 * resetAmountValue also stores computed tips.
 */
private fun getTipsTypeState(tipsType: MutableState<String>): String {
    return getTipsType(tipsType)
}

private fun getInputTextState(text: MutableState<String>): String {
    return getInputText(text)
}

private fun clearInputText(text: MutableState<String>, value: String) {
    setInputText(text, value)
}

private fun resetPercentValue(percentValue: MutableState<Long>, value: Long) {
    setPercentValue(percentValue, value)
}

private fun getAmountState(amountValue: MutableState<Long>): Long {
    return getAmountValue(amountValue)
}

private fun resetAmountValue(amountValue: MutableState<Long>, value: Long) {
    setAmountValue(amountValue, value)
}

/**
 * Updates the tips type through setTextValue, a plain string setter.
 */
private fun setTipsType(tipsType: MutableState<String>, value: String) {
    setTextValue(tipsType, value)
}

private fun setTextValue(text: MutableState<String>, value: String) {
    text.value = value
}

/**
 * Forwards its arguments unchanged to updatePercentInput. Both percent keyboard callbacks come in
 * through here.
 */
private fun updatePercentState(
    billAmount: Long,
    totalAmount:Long,
    text: MutableState<String>,
    percentValue: MutableState<Long>,
    amountValue: MutableState<Long>, tipsText: MutableState<String>,
    inputText: String, newInput: String
) {
    updatePercentInput(
        billAmount, totalAmount, text, percentValue, amountValue, tipsText, inputText, newInput
    )
}

/**
 * Used by both mode options and by nothing else.
 */
private fun setTipsCalcTypeState(
    mTipsCalcType: MutableState<TipsCalcType>,
    value: TipsCalcType
) {
    setTipsCalcType(mTipsCalcType, value)
}

private fun getTextState(text: MutableState<String>): String {
    return getTextValue(text)
}

/**
 * setTextState and getTextState are the accessors that the amount keyboard and both confirm
 * handlers use for the displayed tip text.
 */
private fun setTextState(text: MutableState<String>, value: String) {
    setFormattedText(text, value)
}

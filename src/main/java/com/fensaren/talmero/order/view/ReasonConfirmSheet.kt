/*
 * Renders a reason picker where the user chooses one of three preset reasons or types a free-form
 * "other" reason, then confirms or cancels. Three remembered states drive everything: the selected
 * reason key, the index into the label array, and the typed text. The preset boxes, the text field
 * and the confirm button all read and write these states. Selecting a preset clears the text,
 * while focusing the field switches the key to "other" and, after a short delay, brings that
 * field's box into view above the keyboard. Confirm reports the key, the raw text and a
 * display label derived from the selection.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.fensaren.talmero.order.view

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester

/**
 * sheetType only chooses which key spellings the presets use; the labels are the same for both.
 * confirm receives the selected key, the current input text, and either that text (for "other") or
 * the label of the selected preset. maxLength, when non-null, bounds the typed text; the optional
 * button texts fall back to common string resources.
 */
@Composable
fun ReasonConfirmSheet(
    sheetType: OrderSheetType,
    title: String,
    subtitle: String? = null,
    maxLength: Int? = null,
    initialReason: String? = null,
    initialInput: String? = null,
    cancelText: String? = null,
    confirmText: String? = null,
    cancel: () -> Unit,
    confirm: (String, String, String) -> Unit
) {
    // The whole sheet is capped at two thirds of the value from ScreenUtils.getScreenHeight(), converted to dp with the
    // current density, so the reason list scrolls instead of growing past that height.
    val currentMaxHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() / 3 * 2).toDp() }

    val coroutineScope = rememberCoroutineScope()
    // Attached to the "other" box through its modifier and run from the field's focus handler
    // below; the two uses must stay paired.
    val continuationTask = remember { BringIntoViewRequester() }

    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Both key arrays list the same three reasons in the same order as reasonValues, which is what
    // lets selectedIndex pick the label; reordering one without the others would send a mismatched
    // label. Refund sheets use the first spellings, every other sheet type the second.
    val reasonOptions = if (sheetType == OrderSheetType.Refund) arrayOf(
        "do_not_wanna_eat", "order_wrong", "service_time_too_long"
    ) else arrayOf(
        "dont_wanna_eat", "order_wrong", "serving_too_long"
    )
    // Labels passed on confirm, indexed by the selected option
    val reasonValues = arrayOf(
        stringResource(R.string.order_refund_do_not_eat),
        stringResource(R.string.order_refund_error_order),
        stringResource(R.string.order_refund_serving_too_long)
    )
    // Starts from initialReason when non-empty, otherwise the first preset key for this sheet
    // type. remember has no key, so later changes to initialReason or sheetType do not reset the
    // selection.
    val reason = remember {
        mutableStateOf(
            if (!initialReason.isNullOrEmpty()) initialReason
            else if (sheetType == OrderSheetType.Refund) "do_not_wanna_eat" else "dont_wanna_eat"
        )
    }
    // Index into reasonValues for the chosen preset; it starts at initialReason's preset (0 for
    // "other") and is then updated by tapping a preset.
    val selectedIndex = remember { mutableStateOf(reasonOptions.indexOf(reason.value).coerceAtLeast(0)) }
    // Null initialInput becomes an empty string, so the text field and the enabled check never see
    // null.
    val inputText = remember { mutableStateOf(initialInput.orEmpty()) }

    val reasonTheme = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = currentMaxHeight)
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = reasonTheme
        )

        Spacer(modifier = Modifier.height(24.dp))

        // weight(1f, false) lets the scrolling list shrink to the space left inside the height cap
        // without forcing it to fill, keeping the title, subtitle and buttons visible.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, false)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            reasonOptions.forEachIndexed { index, key ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            if (reason.value == key) AppColors.dividerAlt else AppColors.colorDisabled,
                            AppShapes.smallShape
                        )
                        .clickableNoIndication {
                            // Focus is cleared so the text field no longer holds it once a preset
                            // is chosen; a later tap on the field then produces a new focus event
                            // that switches back to "other".
                            focusManager.clearFocus()
                            reason.value = key
                            selectedIndex.value = index
                            // Typed text is discarded on every preset tap, so switching to a
                            // preset and back to "other" starts from an empty field. Example:
                            // tapping the second box sets key "order_wrong", index 1 and text "",
                            // and confirm then reports ("order_wrong", "", the error-order label).
                            inputText.value = ""
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // The label is chosen by key and covers both spellings of each reason; a key
                    // outside these would render an empty label.
                    Text(
                        text = when (key) {
                            "serving_too_long", "service_time_too_long" -> stringResource(R.string.order_refund_serving_too_long)
                            "do_not_wanna_eat", "dont_wanna_eat" -> stringResource(R.string.order_refund_do_not_eat)
                            "order_wrong" -> stringResource(R.string.order_refund_error_order)
                            else -> ""
                        },
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp),
                        style = if (reason.value == key)
                            AppTypography.body.copy(color = AppColors.dividerAlt)
                        else
                            AppTypography.body.copy(color = AppColors.colorBackground)
                    )
                    // Selection is shown in two ways: border and text colour switch to dividerAlt,
                    // and a check icon is drawn in the top-end corner.
                    if (reason.value == key)
                        Image(
                            painter = painterResource(R.drawable.ic_common_reason_selected),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(24.dp)
                        )
                }
            }

            // Tapping this box outside the field selects "other" and keeps any typed text;
            // focusing the field itself does the same through onFocusEvent.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        if (reason.value == "other") AppColors.dividerAlt else AppColors.colorDisabled,
                        AppShapes.smallShape
                    )
                    .clickableNoIndication { reason.value = "other" }
                    .bringIntoViewRequester(continuationTask)
            ) {
                BasicTextField(
                    value = inputText.value,
                    onValueChange = {
                        if (maxLength == null || it.length <= maxLength) {
                            // An edit that would exceed maxLength is dropped whole rather than
                            // truncated: with maxLength 5 and text "abc", pasting "def" would give
                            // "abcdef" (6 characters), so the field stays "abc". Null maxLength
                            // means no limit.
                            inputText.value = it
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(12.dp)
                        .onFocusEvent {
                            // Every gain of focus selects "other"; the typed text is left as it
                            // is.
                            if (it.isFocused) {
                                reason.value = "other"
                                coroutineScope.launch {
                                    // The box is brought into view 300 ms after focus is gained, in
                                    // the composition's coroutine scope, so a pending run is
                                    // cancelled if the sheet leaves composition.
                                    delay(300)
                                    continuationTask.bringIntoView()
                                }
                            }
                        },
                    textStyle = AppTypography.body.copy(color = AppColors.dividerAlt),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions.Default,
                    cursorBrush = SolidColor(AppColors.dividerAlt),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.TopStart) {
                            // The placeholder shows while the text is blank, including
                            // whitespace-only text, and the real field is drawn on top in the same
                            // box.
                            if (inputText.value.isBlank()) {
                                Text(
                                    text = stringResource(R.string.order_refund_reason_other),
                                    style = AppTypography.body.copy(color = AppColors.colorError)
                                )
                            }
                            innerTextField()
                        }
                    }
                )
                if (reason.value == "other")
                    Image(
                        painter = painterResource(R.drawable.ic_common_reason_selected),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(24.dp)
                    )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // A null or blank subtitle removes both the caption and its trailing spacer.
        if (!subtitle.isNullOrBlank()) {
            Text(
                text = subtitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                style = AppTypography.caption.copy(color = AppColors.colorOnPrimary)
            )

            Spacer(modifier = Modifier.height(24.dp))
        }

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel hides the software keyboard before calling cancel; the controller may be
            // null, in which case only cancel runs.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = cancelText ?: stringResource(R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = {
                    keyboardController?.hide()
                    cancel.invoke()
                }
            )

            // Confirm is disabled only when "other" is selected with empty text; any preset, or
            // "other" with even a single space, enables it. It is recomputed on each recomposition
            // from the two states.
            val enabled =
                !(reason.value == "other" && inputText.value.isEmpty())
            CommonButton(
                modifier = Modifier.weight(1f),
                text = confirmText ?: stringResource(R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                enabled = enabled,
                onClick = {
                    if (enabled) {
                        // The second argument is always the raw input, even for a preset, so it
                        // can carry initialInput if no preset was tapped. The third is the typed
                        // text for "other", otherwise reasonValues at selectedIndex. The enabled
                        // check is repeated here, so a click never confirms an empty "other".
                        confirm.invoke(
                            reason.value,
                            inputText.value,
                            if (reason.value == "other") inputText.value else reasonValues[selectedIndex.value]
                        )
                    }
                }
            )
        }
    }
}

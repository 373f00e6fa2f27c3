/*
 * Renders a reason picker: a title, a scrolling list of three predefined reasons plus a free-text
 * "other" entry, an optional message, and cancel and confirm buttons. Remembered state holds the
 * selection: selectedReason is the reason code, labelCount is the index of the matching display
 * label, and otherReason is the typed text. Tapping an item or focusing the text field updates
 * this state. The reason codes depend on the sheet type, while the labels are shared in the same
 * order. Confirm reports the code, the typed text and a label to show, which is the typed text
 * when "other" is chosen.
 */
package app.order.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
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
import com.fensaren.talmero.ui.view.CommonButton
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import kotlinx.coroutines.launch

/**
 * 统一的表单选择界面
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun ReasonConfirmSheet(
    sheetType: OrderSheetType,
    title: String,
    message: String? = null,
    maxLength: Int? = null,
    initialReason: String? = null,
    initialText: String? = null,
    cancelText: String? = null,
    confirmText: String? = null,
    cancel: () -> Unit,
    confirm: (reason: String, text: String, reasonlable: String) -> Unit
) {
    // Scope for launching the delayed scroll when the text field gains focus; it is tied to this
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Attached to the "other" box so that box can be scrolled into view inside the reason list.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // May be null when no software keyboard controller is available, hence the safe call in the
    // cancel handler.
    val keyBoard = LocalSoftwareKeyboardController.current
    // Used to drop focus from the text field when a predefined reason is tapped.
    val focusManager = LocalFocusManager.current

    // Display labels are in the same order as both code arrays below, so one index picks the label
    // for either sheet type; labelCount indexes into this array.
    val labels = arrayOf(
        stringResource(id = com.fensaren.talmero.R.string.order_refund_do_not_eat),
        stringResource(id = com.fensaren.talmero.R.string.order_refund_error_order),
        stringResource(id = com.fensaren.talmero.R.string.order_refund_serving_too_long)
    )
    // Refund sheets use different codes for the first and third reasons, and the middle code is
    // shared; the text lookup below accepts both spellings.
    val reasons =
        if (sheetType == OrderSheetType.Refund)
            arrayOf("do_not_wanna_eat", "order_wrong", "service_time_too_long")
        else
            arrayOf("dont_wanna_eat", "order_wrong", "serving_too_long")

    // Falls back to the first code for the sheet type when no initial reason is given or it is
    // empty. Otherwise the given value is kept as is, including "other" or any unknown string.
    // remember keeps the value across recompositions but ignores later changes to the parameters.
    var selectedReason by remember {
        mutableStateOf(
            if (initialReason.isNullOrEmpty())
                if (sheetType == OrderSheetType.Refund) "do_not_wanna_eat" else "dont_wanna_eat"
            else initialReason
        )
    }

    // index into labels of the selected predefined reason
    var labelCount by remember { mutableStateOf(reasons.indexOf(selectedReason).coerceAtLeast(0)) }
    // Starts with initialText even when a predefined reason is selected; tapping a predefined item
    // clears it.
    var otherReason by remember { mutableStateOf(initialText ?: "") }

    // Caps the sheet at two thirds of the screen height, with the integer division done first. A
    // 1000 px screen gives 1000 / 3 = 333, and 333 times 2 = 666 px, which is then converted to dp
    // with the current density.
    var maxHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() / 3 * 2).toDp() }

    // The title, list, message and buttons stack from top to bottom; only the list shrinks,
    // because of its non-filling weight, when the max height is reached.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = AppTypography.title.copy(color = AppColors.getColorPrimaryVariant)
        )
        Spacer(Modifier.height(24.dp))

        // 原因列表
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, false)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            Arrangement.spacedBy(12.dp),
            Alignment.Start
        ) {
            // items
            for (index in reasons.indices) {
                val reason = reasons[index]
                // When selectedReason is "other" or an unknown code, no predefined item matches,
                // so none of them is highlighted.
                val selected = selectedReason == reason
                // The border colour marks the selected item. This tap handler is the only place
                // where labelCount changes after it is first computed.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = if (selected) AppColors.getColorPrimary else AppColors.getColorDisabled,
                            shape = AppShapes.getShapeSmall
                        )
                        .clickableNoIndication {
                            // Drops focus from the "other" text field before switching to a
                            // predefined reason.
                            focusManager.clearFocus()
                            selectedReason = reason
                            labelCount = index
                            // Typed text is discarded on each predefined pick, so confirm then
                            // passes an empty text.
                            otherReason = ""
                        }
                ) {
                    // The text is looked up by code rather than by index, and both spellings of a
                    // reason map to the same string; an unrecognised code shows as empty text.
                    Text(
                        text = when (reason) {
                            "serving_too_long", "service_time_too_long" -> stringResource(id = com.fensaren.talmero.R.string.order_refund_serving_too_long)
                            "dont_wanna_eat", "do_not_wanna_eat" -> stringResource(id = com.fensaren.talmero.R.string.order_refund_do_not_eat)
                            "order_wrong" -> stringResource(id = com.fensaren.talmero.R.string.order_refund_error_order)
                            else -> ""
                        },
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp),
                        style = AppTypography.body
                            .copy(
                                color = if (selected) AppColors.getColorPrimary else AppColors.getColorBackground
                            )
                    )
                    // The check icon is overlaid on the top-end corner of the selected item only.
                    if (selected) {
                        Image(
                            painter = painterResource(id = com.fensaren.talmero.R.drawable.ic_common_reason_selected),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(24.dp)
                        )
                    }
                }
            }
            // others
            val otherSelected = selectedReason == "other"
            // Tapping this box selects "other" but leaves labelCount and any typed text unchanged.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = if (otherSelected) AppColors.getColorPrimary else AppColors.getColorDisabled,
                        shape = AppShapes.getShapeSmall
                    )
                    .clickableNoIndication { selectedReason = "other" }
                    .bringIntoViewRequester(bringIntoViewRequester)
            ) {
                // Shows otherReason and writes edits back to it, so the typed text survives
                // recomposition and reaches confirm.
                BasicTextField(
                    value = otherReason,
                    onValueChange = {
                        when (maxLength) {
                            null -> {
                                otherReason = it
                            }

                            else -> {
                                // A change is applied only while it fits within maxLength; a
                                // change that would exceed the limit is dropped entirely, not cut.
                                // With maxLength 5, pasting "abcdef" into an empty field leaves it
                                // empty.
                                if (it.length <= maxLength) {
                                    otherReason = it
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(12.dp)
                        .onFocusEvent {
                            // Gaining focus selects "other" and, after the delay in
                            // ScrollIntoViewCoroutine, scrolls the box into view; losing focus
                            // changes nothing.
                            if (it.isFocused) {
                                selectedReason = "other"
                                coroutineScope.launch { ScrollIntoViewCoroutine(bringIntoViewRequester) }
                            }
                        },
                    textStyle = AppTypography.body
                        .copy(color = AppColors.getColorPrimary),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions.Default,
                    cursorBrush = SolidColor(AppColors.getColorPrimary),
                    decorationBox = { innerTextField ->
                        Box {
                            // The hint shows for empty or whitespace-only text. It is drawn
                            // beneath the field inside the same box.
                            if (otherReason.isBlank())
                                Text(
                                    text = stringResource(id = com.fensaren.talmero.R.string.order_refund_reason_other),
                                    style = AppTypography.body
                                        .copy(color = AppColors.getColorError)
                                )
                            innerTextField()
                        }
                    }
                )

                // Same check icon as on the predefined items, shown only while "other" is
                // selected.
                if (otherSelected) {
                    Image(
                        painter = painterResource(id = com.fensaren.talmero.R.drawable.ic_common_reason_selected),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(24.dp)
                    )
                }
            }
        }
        Spacer(Modifier.height(24.dp))

        // 消息提示
        if (!message.isNullOrBlank()) {
            // Shown only when the message has visible characters; its trailing spacer is shown
            // with it.
            Text(
                text = message,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                style = AppTypography.caption
                    .copy(color = AppColors.getColorOnPrimary)
            )
            Spacer(Modifier.height(24.dp))
        }

        // 底部按钮
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.getColorGray
        )
        // Each button has weight(1f), so they share the width equally, with 12 dp between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel hides the software keyboard, if there is one, before calling cancel, and it
            // reports no selection.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = cancelText
                    ?: stringResource(id = com.fensaren.talmero.R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = {
                    keyBoard?.hide()
                    cancel()
                }
            )
            // Confirm is disabled only while "other" is selected with empty text. Text of only
            // spaces counts as non-empty here, even though the hint is still shown.
            val enabled = !(selectedReason == "other" && otherReason.isEmpty())
            // The enabled check is repeated in onClick. For example, a refund sheet with the
            // second item picked calls confirm("order_wrong", "", the order_refund_error_order
            // string). With "other" selected and the text "late", it calls confirm("other",
            // "late", "late").
            CommonButton(
                modifier = Modifier.weight(1f),
                text = confirmText
                    ?: stringResource(id = com.fensaren.talmero.R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                enabled = enabled,
                onClick = {
                    if (enabled) confirm(
                        selectedReason,
                        otherReason,
                        if (selectedReason == "other") otherReason else labels[labelCount]
                    )
                }
            )
        }
    }
}

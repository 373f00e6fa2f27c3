/*
 * Shows a screen that lists the temporary charges held by DaldeRiaViewModel and edits them
 * in a modal bottom sheet. The page and the sheet each call viewModel(), so they share one model
 * for the charge map, the selected charge id and the dialog flag. Add or row taps set
 * selectedChargeId before showing the sheet, and the sheet's LaunchedEffect uses that id to load
 * the charge or clear its inputs. Confirm checks the amount and reason and saves; delete hides the
 * sheet and asks first. The app bar action returns every charge as the activity result and
 * finishes.
 */
package app.checkout.ui

import android.app.Activity
import android.content.Intent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import checkout.field.CheckoutField
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.MoneyKeyboard
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.project_common.utils.PriceFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.common.util.DecimalInputFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 临时费用Page
 */
@Composable
fun DaldeRiaPage() {
    val model = viewModel<DaldeRiaViewModel>()
    // The cast throws ClassCastException unless the composition is hosted directly by an Activity
    // context.
    val activity = LocalContext.current as Activity
    // The same sheet state and coroutine scope go to both the sheet content and the page, so the
    // page's buttons and rows can open the sheet that DaldeRiaSheet closes.
    CommonModalBottomSheetLayout(
        sheetContent = { chargeState, chargeScope ->
            DaldeRiaSheet(chargeState, chargeScope)
        }
    ) { chargeState, chargeScope ->
        Scaffold(modifier = Modifier.fillMaxSize(),
            topBar = { buildTopBar(activity, model) },
            bottomBar = { buildBottomBar(model, chargeScope, chargeState) }) { padding ->
            buildChargeList(model, chargeScope, chargeState, padding)
        }
    }
}

@Composable
private fun buildTopBar(activity: Activity, model: DaldeRiaViewModel) {
    // The app bar action does not simply go back: it always sets a result and finishes, so leaving
    // this way always delivers the current charges.
    CommonAppBar(
        title = stringResource(R.string.temporary_charge_title)
    ) {
        // 设置返回结果
        returnChargeResult(activity, model)
    }
}

/**
 * 返回确认结果
 */
private fun returnChargeResult(activity: Activity, model: DaldeRiaViewModel) {
    // Callers read the list under the "temporary_charge" extra; the charges keep the model map's
    // iteration order.
    activity.setResult(
        Activity.RESULT_OK,
        Intent().putExtra(
            "temporary_charge",
            AdditionalCharges(model.charges.values.toList())
        )
    )
    // finish() comes after setResult so the result is already attached when the activity closes.
    activity.finish()
}

@Composable
private fun buildBottomBar(
    model: DaldeRiaViewModel,
    chargeScope: CoroutineScope,
    chargeState: ModalBottomSheetState
) {
    // The bottom bar always offers "add"; edits start from a row tap instead.
    CommonButton(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        text = stringResource(R.string.temporary_charge_add),
        style = ButtonStyle.Primary,
        size = ButtonSize.Large
    ) {
        // Clears the selection first, so the sheet's LaunchedEffect sees a null id and opens with
        // empty inputs.
        onAddCharge(model, chargeScope, chargeState)
    }
}

/**
 * 添加收费
 */
private fun onAddCharge(
    model: DaldeRiaViewModel,
    chargeScope: CoroutineScope,
    chargeState: ModalBottomSheetState
) {
    // A null id means add mode: onConfirmCharge later passes this null to saveCharge, and the
    // sheet's LaunchedEffect takes its reset branch.
    model.setSelectedChargeId(null)
    // show() suspends while the sheet animates, so it runs in the layout's scope rather than in
    // the click handler.
    chargeScope.launch {
        chargeState.show()
    }
}

@Composable
private fun buildChargeList(
    model: DaldeRiaViewModel,
    chargeScope: CoroutineScope,
    chargeState: ModalBottomSheetState,
    padding: PaddingValues,
) {
    // The Scaffold padding is used as content padding, so the first and last rows are not hidden
    // under the top and bottom bars.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = padding,
    ) {
        buildChargeItems(model, chargeScope, chargeState)
    }
}

private fun LazyListScope.buildChargeItems(
    model: DaldeRiaViewModel,
    chargeScope: CoroutineScope,
    chargeState: ModalBottomSheetState
) {
    // map is used only for its side effect: it adds one lazy item per entry in map order. No keys
    // are given, so items are identified by position.
    model.charges.map { entry ->
        item {
            buildChargeItem(entry, model, chargeScope, chargeState)
        }
    }
}

@Composable
private fun LazyItemScope.buildChargeItem(
    entry: Map.Entry<String, AdditionalChargeModel>,
    model: DaldeRiaViewModel,
    chargeScope: CoroutineScope,
    chargeState: ModalBottomSheetState
) {
    // The whole row is clickable, but onChargeItemClick ignores rows whose deleteDisable is true.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication {
                onChargeItemClick(entry, model, chargeScope, chargeState)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Three known codes get localized labels, and any other name is shown as stored. For
            // example "compensation" shows the compensation string, while a free-text name such as
            // "Late checkout" shows unchanged.
            val name = when
                (entry.value.name) {
                "extra_service" -> {
                    stringResource(R.string.temporary_charge_extra_service)
                }

                "compensation" -> {
                    stringResource(R.string.temporary_charge_compensation)
                }

                "special_food" -> {
                    stringResource(R.string.temporary_charge_special_food)
                }

                else -> entry.value.name
            }
            Text(
                text = name,
                modifier = Modifier.weight(1F),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            // The amount is shown with a currency symbol by PriceFormatter.
            Text(
                text = PriceFormatter.formatWithSymbol(entry.value.amount),
                style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
            )
            // The "more" icon appears under the same condition that lets the row open the editor,
            // so locked rows show no affordance.
            if (!entry.value.deleteDisable) {
                Image(
                    painter = painterResource(R.drawable.ic_more_grey),
                    contentDescription = null,
                    modifier = Modifier.size(size = 16.dp),
                )
            }
        }
        Divider(
            modifier = Modifier
                .padding(start = 16.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
    }
}

/**
 * Only editable rows react. The map key becomes the selected id, and the sheet opens 200 ms later,
 * unlike the add button, which opens at once.
 */
private fun onChargeItemClick(
    entry: Map.Entry<String, AdditionalChargeModel>,
    model: DaldeRiaViewModel,
    chargeScope: CoroutineScope,
    chargeState: ModalBottomSheetState
) {
    if (!entry.value.deleteDisable) {
        // The id is stored before the delayed show, so the sheet's LaunchedEffect can load this
        // charge's amount and reason.
        model.setSelectedChargeId(entry.key)
        // 延迟弹出
        chargeScope.launch {
            delay(200)
            chargeState.show()
        }
    }
}

/**
 * 异常原因集合
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DaldeRiaReason(
    modifier: Modifier = Modifier,
    selectedReason: String,
    otherReason: String,
    selectedReasonChange: (String) -> Unit,
    otherReasonChange: (String) -> Unit
) {
    // This resolves to the same view model instance that the page uses, which supplies the preset
    // reasons and their labels.
    val model = viewModel<DaldeRiaViewModel>()
    val coroutineScope = rememberCoroutineScope()
    // The focus requester is attached to the "other" box and is used again in onReasonFocus to
    // request focus after a delay.
    val focusRequester = remember { BringIntoViewRequester() }
    val focusManager = LocalFocusManager.current
    val reasonCollection = model.reasonTypes
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.checkout_discount_reason),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp),
            style = AppTypography.body
        )
        // list
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each preset reason code is one bordered box. A box is selected when its code equals
            // selectedReason exactly, and its label comes from localizeReason.
            reasonCollection.map { reasonText ->
                val selected = selectedReason == reasonText
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = if (selected) AppColors.dividerAlt else AppColors.colorDisabled,
                            shape = AppShapes.smallShape
                        )
                        .clickableNoIndication {
                            // Choosing a preset drops focus from the free-text field and empties
                            // the other-reason text, so custom text only survives while "other" is
                            // selected.
                            onReasonSelected(focusManager, selectedReasonChange, reasonText, otherReasonChange)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = model.localizeReason(reasonText),
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp),
                        style = AppTypography.caption.copy(color = if (selected) AppColors.dividerAlt else AppColors.colorBackground)
                    )
                    if (selected) {
                        Image(
                            painter = painterResource(R.drawable.ic_common_reason_selected),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(size = 24.dp),
                        )
                    }
                }
            }
            // The literal "other" marks the free-text choice; DaldeRiaSheet's
            // LaunchedEffect uses the same value when a charge's enum is not one of the three
            // known codes.
            val selected = selectedReason == "other"
            // Tapping the box selects "other" without focusing it; focusing the text field inside
            // also selects "other" through onReasonFocus.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = if (selected) AppColors.dividerAlt else AppColors.colorDisabled,
                        shape = AppShapes.smallShape
                    )
                    .clickableNoIndication {
                        // Only the selection changes here; the typed text is kept.
                        onOtherSelected(selectedReasonChange)
                    }
                    .bringIntoViewRequester(focusRequester),
                contentAlignment = Alignment.TopStart
            ) {
                // 输入值
                BasicTextField(
                    value = otherReason,
                    onValueChange = { text: String ->
                        onOtherReasonChange(otherReasonChange, text)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(12.dp)
                        .onFocusEvent { state ->
                            onReasonFocus(selectedReasonChange, coroutineScope, focusRequester, state)
                        },
                    textStyle = AppTypography.caption.copy(color = AppColors.dividerAlt),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions.Default,
                    cursorBrush = SolidColor(AppColors.dividerAlt),
                    decorationBox = { innerTextField ->
                        buildReasonField(otherReason, innerTextField)
                    })
                // The check mark follows selection, not focus, so it stays after the keyboard
                // closes.
                if (selected) {
                    Image(
                        painter = painterResource(R.drawable.ic_common_reason_selected),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(size = 24.dp),
                    )
                }
            }
        }
    }
}

/**
 * 选中原因
 */
private fun onReasonSelected(
    focusManager: FocusManager,
    selectedReasonChange: (String) -> Unit,
    reasonText: String,
    otherReasonChange: (String) -> Unit,
) {
    // 取消焦点
    focusManager.clearFocus()
    // The preset is set before the custom text is cleared; both go up through callbacks, and the
    // parent owns the state.
    selectedReasonChange(reasonText)
    otherReasonChange("")
}

/**
 * 其他原因
 */
private fun onOtherSelected(selectedReasonChange: (String) -> Unit) {
    // Writes the same literal "other" that the selection check compares against.
    selectedReasonChange("other")
}

/**
 * 其他原因获取到焦点,
 * 改为选中其他原因
 */
@OptIn(ExperimentalFoundationApi::class)
private fun onReasonFocus(
    selectedReasonChange: (String) -> Unit,
    coroutineScope: CoroutineScope,
    focusRequester: BringIntoViewRequester,
    focusState: FocusState
) {
    // Only gaining focus acts, so losing focus never changes the selection.
    if (focusState.isFocused) {
        // Focusing the field selects "other" at once, even while a preset was selected.
        selectedReasonChange("other")
        // 延时获取焦点
        coroutineScope.launch {
            // After 350 ms, focus is requested again through the requester attached to the
            // surrounding box.
            delay(350)
            focusRequester.bringIntoView()
        }
    }
}

/**
 * 其他原因改变
 */
private fun onOtherReasonChange(otherReasonChange: (String) -> Unit, text: String) {
    // The raw text is passed up unchanged; the sheet stores it in its other-reason state.
    otherReasonChange(text)
}

@Composable
private fun buildReasonField(
    otherReason: String,
    innerTextField: @Composable () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // 提示语
        if (otherReason.isBlank()) {
            Text(
                text = stringResource(R.string.checkout_discount_other_reason),
                style = AppTypography.caption.copy(color = AppColors.colorShadow)
            )
        }
        // The real text field is drawn after the hint, so it sits on top of it.
        innerTextField()
    }
}

@Composable
fun DaldeRiaSheet(
    chargeState: ModalBottomSheetState,
    chargeScope: CoroutineScope
) {
    val model = viewModel<DaldeRiaViewModel>()
    // Caps the sheet at three quarters of the value from ScreenUtils.getScreenHeight(), taken as pixels and converted to
    // dp; for example 2000 px gives 1500 px.
    val sheetHeight = LocalDensity.current.run { (ScreenUtils.getScreenHeight() / 4 * 3).toDp() }
    // When this flag is true, the custom money keyboard replaces the action buttons, and the
    // amount field opens it instead of a system keyboard.
    val amountKeyboardVisible = remember { mutableStateOf(false) }
    // The amount, reason code and other-reason text live here, not in the model, and are read only
    // when the user confirms.
    val amount = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }
    val other = remember { mutableStateOf("") }
    val selectedChargeId = model.currentChargeId
    // Runs again only when selectedChargeId changes, and it reads the id through the model.
    LaunchedEffect(selectedChargeId) {
        // A null or unknown id finds no charge and takes the reset branch.
        val charge = model.charges[model.currentChargeId]
        // 编辑时更新数据
        if (charge != null) {
            // 初始化金额
            amount.setAmountInput(PriceFormatter.formatNumber(charge.amount))
            // 初始化原因
            reason.setReasonInput(when (charge.enum) {
                "special_food",
                "compensation",
                "extra_service" -> charge.enum.also { other.setOtherReasonInput("") }

                else -> {
                    // For a charge whose enum is none of the three codes, the stored name becomes
                    // the custom text and the reason becomes "other". For example enum "custom",
                    // name "Towel" gives reason "other" and other text "Towel".
                    other.setOtherReasonInput(charge.name)
                    "other"
                }
            })
        } else {
            // 初始化金额
            amount.setAmountInput("")
            // 初始化原因
            reason.setReasonInput("")
            // All three inputs are emptied, so add mode starts with no amount and no reason.
            other.setOtherReasonInput("")
        }
    }
    // A tap on the sheet background that no child consumes closes the money keyboard.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .heightIn(max = sheetHeight)
            .clickableNoIndication {
                // The keyboard flag is changed only if the keyboard is open.
                onSheetDismiss(amountKeyboardVisible)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.temporary_charge_edit),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        Text(
            text = stringResource(R.string.checkout_amount),
            modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 12.dp),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
        // Tapping the amount field opens the money keyboard. The clear action empties the amount
        // but leaves the keyboard as it is.
        CheckoutField(
            onClick = {
                showChargeSheet(amountKeyboardVisible)
            },
            text = amount.getAmountInput(),
            onClear = {
                clearAmountInput(amount)
            }
        )
        // weight(1F, fill = false) lets the reason list take leftover height and scroll, without
        // stretching when there are few reasons.
        DaldeRiaReason(
            Modifier.weight(1F, fill = false),
            reason.getReasonInput(),
            other.getOtherReasonInput(),
            selectedReasonChange = { text: String ->
                onReasonTextChange(reason, text)
            },
            otherReasonChange = { text: String ->
                onOtherTextChange(other, text)
            })
        // Switches between the money keyboard and the delete and confirm buttons, animated by
        // buildSheetTransition.
        AnimatedContent(
            targetState = amountKeyboardVisible.getBooleanInput(),
            transitionSpec = {
                buildSheetTransition()
            },
            content = { targetVisible ->
                buildSheetContent(amountKeyboardVisible, amount, chargeScope, chargeState, model, reason, other, this, targetVisible)
            }
        )
    }
    // Only onDeleteCharge turns the dialog on. Confirm removes the selected charge, and the other
    // two callbacks only hide the dialog.
    val tipVisible = model.isDialogVisible
    CommonDialog(
        visible = tipVisible,
        title = stringResource(R.string.temporary_charge_confirm_tip),
        confirmClick = {
            submitCharge(model)
        },
        cancelClick = {
            disableTip(model)
        },
        onDismissRequest = {
            onTipDismiss(model)
        }
    )
}

// 其他原因输入项目
private fun MutableState<String>.getOtherReasonInput() = value

/**
 * let runs the assignment and returns Unit, so this setter is only a named wrapper around value.
 */
private fun MutableState<String>.setOtherReasonInput(input: String) = let {
    value = input
}

/**
 * Writing only when the flag is true avoids a state write, and a recomposition, on every
 * background tap.
 */
private fun onSheetDismiss(amountKeyboardVisible: MutableState<Boolean>) {
    if (amountKeyboardVisible.getBooleanInput()) {
        amountKeyboardVisible.setBooleanInput(false)
    }
}

private fun showChargeSheet(amountKeyboardVisible: MutableState<Boolean>) {
    // Opens the keyboard and does nothing else; the amount text is kept.
    amountKeyboardVisible.setBooleanInput(true)
}

/**
 * 清空金额
 */
private fun clearAmountInput(amount: MutableState<String>) {
    // Only the amount is emptied; the reason and keyboard state stay.
    amount.setAmountInput("")
}

/**
 * 原因改变
 */
private fun onReasonTextChange(reason: MutableState<String>, text: String) {
    // Stores a preset code or the literal "other", as sent by DaldeRiaReason.
    reason.setReasonInput(text)
}

/**
 * 原因改变
 */
private fun onOtherTextChange(other: MutableState<String>, text: String) {
    // This state is also reset by onReasonSelected and filled by the LaunchedEffect when a
    // non-preset charge is edited.
    other.setOtherReasonInput(text)
}

/**
 * 动画切换效果
 */
private fun AnimatedContentTransitionScope<Boolean>.buildSheetTransition(): ContentTransform =
    (if (targetState) {
        // When the keyboard appears (targetState true), it slides up from below its own height
        // while the buttons slide out upward. Hiding it reverses both directions.
        // SizeTransform(clip = true) clips content while the height changes between the two
        // layouts.
        slideInVertically { it } + fadeIn() togetherWith slideOutVertically { -it } + fadeOut()
    } else {
        slideInVertically { -it } + fadeIn() togetherWith slideOutVertically { it } + fadeOut()
    }) using SizeTransform(clip = true)

@Composable
private fun buildSheetContent(
    amountKeyboardVisible: MutableState<Boolean>,
    amount: MutableState<String>,
    chargeScope: CoroutineScope,
    chargeState: ModalBottomSheetState,
    model: DaldeRiaViewModel,
    reason: MutableState<String>,
    other: MutableState<String>,
    scope: AnimatedContentScope,
    targetVisible: Boolean
) {
    // The branch follows the target state of the animated switch.
    if (targetVisible) {
        // 小键盘
        MoneyKeyboard(
            onKeyPress = { text: String ->
                onAmountTextChange(amount, text)
            },
            onClear = {
                onAmountBackspace(amount)
            },
            onClearAll = {
                onClearText(amount)
            },
            onConfirm = {
                onClose(amountKeyboardVisible)
            },
            confirmText = stringResource(R.string.checkout_title))
    } else {
        // 操作区域
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = AppColors.colorGray
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 删除按钮
                CommonButton(
                    modifier = Modifier.weight(1F),
                    text = stringResource(R.string.common_delete),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Large
                ) {
                    // Deleting never removes the charge here; it only hides the sheet and asks for
                    // confirmation first.
                    onDeleteCharge(chargeScope, model, chargeState)
                }
                // 确认按钮
                CommonButton(
                    modifier = Modifier.weight(1F),
                    text = stringResource(R.string.common_confirm),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large
                ) {
                    // Confirming checks and saves the inputs from this sheet's local state.
                    onConfirmCharge(chargeScope, model, amount, reason, chargeState, other)
                }
            }
        }
    }
}

/**
 * 关闭键盘
 */
private fun onClose(amountKeyboardVisible: MutableState<Boolean>) {
    // Only the flag is cleared; the amount typed so far stays.
    amountKeyboardVisible.setBooleanInput(false)
}

/**
 * 清空输入内容
 */
private fun onClearText(amount: MutableState<String>) {
    // Bound to the long press on backspace, so it empties the amount in one step.
    amount.setAmountInput("")
}

/**
 * 回退输入
 */
private fun onAmountBackspace(amount: MutableState<String>) {
    // deleteLast gets the current text and returns the shorter string, which replaces the state.
    amount.setAmountInput(DecimalInputFilter.normalizeDecimal(amount.getAmountInput()))
}

/**
 * 输入值改修
 */
private fun onAmountTextChange(amount: MutableState<String>, text: String) {
    // 更新原始字符串
    amount.setAmountInput(DecimalInputFilter.appendDecimalInput(amount.getAmountInput(), text))
}

/**
 * 删除收费
 */
private fun onDeleteCharge(
    chargeScope: CoroutineScope,
    model: DaldeRiaViewModel,
    chargeState: ModalBottomSheetState
) {
    // hide() suspends while the sheet animates, but the dialog flag below is set at once without
    // waiting for it.
    chargeScope.launch {
        chargeState.hide()
    }
    // selectedChargeId is not reset, so submitCharge later removes the charge that was being
    // edited.
    model.setDialogVisible(true)
}

/**
 * 确认收费
 */
private fun onConfirmCharge(
    chargeScope: CoroutineScope,
    model: DaldeRiaViewModel,
    amount: MutableState<String>,
    reason: MutableState<String>,
    chargeState: ModalBottomSheetState,
    other: MutableState<String>
) {
    // The display text is parsed back into a number. A positive amount and a non-blank reason are
    // both required.
    val price = PriceFormatter.parseMoney(amount.getAmountInput())
    // For example, an empty or "0" amount fails on price, while "12.50" with no reason passes the
    // amount check and fails on the reason.
    if (price > 0 && reason.getReasonInput().isNotBlank()) {
        chargeScope.launch {
            // The sheet hides in the background while saveCharge below runs at once, so the list
            // can update before the sheet finishes closing.
            chargeState.hide()
        }
        // The other-reason text is always passed, even when a preset reason is chosen; picking a
        // preset has already emptied it.
        model.saveCharge(model.currentChargeId, reason.getReasonInput(), other.getOtherReasonInput(), price)
    } else {
        // 错误提示
        ToastUtils.showShort(if (price <= 0) R.string.temporary_charge_input_amount_tip else R.string.temporary_charge_reason_tip)
    }
}

/**
 * 提示已知
 */
private fun submitCharge(model: DaldeRiaViewModel) {
    // The dialog is hidden first, then the charge under the still-selected id is removed from the
    // model.
    model.setDialogVisible(false)
    model.currentChargeId?.let { model.removeCharge(it) }
}

/**
 * 不在提示
 */
private fun disableTip(model: DaldeRiaViewModel) {
    // Same effect as dismissing: the dialog is hidden and no charge is removed.
    model.setDialogVisible(false)
}

/**
 * 关闭提示
 */
private fun onTipDismiss(model: DaldeRiaViewModel) {
    // Closing the dialog any other way also keeps the charge.
    model.setDialogVisible(false)
}

// 更新键盘隐藏
private fun MutableState<Boolean>.getBooleanInput() = value

/**
 * As with the string setters, let only wraps the assignment and returns Unit.
 */
private fun MutableState<Boolean>.setBooleanInput(input: Boolean) = let {
    value = input
}

// 更新金额输入项目
private fun MutableState<String>.getAmountInput() = value

/**
 * The amount, reason and other-reason helpers are identical extensions on MutableState<String>, so
 * each one must be called on the state it names.
 */
private fun MutableState<String>.setAmountInput(input: String) = let {
    value = input
}

// 更新原因选择输入项目
private fun MutableState<String>.getReasonInput() = value

/**
 * Setting this to "" leaves no reason selected, which onConfirmCharge rejects.
 */
private fun MutableState<String>.setReasonInput(input: String) = let {
    value = input
}

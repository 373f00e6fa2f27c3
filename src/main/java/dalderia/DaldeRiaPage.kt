/*
 * Builds a Compose screen for editing an additional charge, with a modal bottom sheet that holds
 * the amount and reason form. DaldeRiaPage hosts the sheet and the Scaffold and hands both of them
 * the sheet's state and coroutine scope. DaldeRiaSheet keeps its own form state, fills it in from
 * the view model whenever viewModel.reason changes, and on confirm or delete sends the result back
 * to the view model. DaldeRiaReason does not own the selection: it shows the choices and reports
 * every change through two callbacks to its caller. Each composable gets its view model through
 * viewModel(), so within one ViewModelStoreOwner they all share one DaldeRiaViewModel instance.
 */
package dalderia

import android.app.Activity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.size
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import app.checkout.view.CheckoutAmountItem
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonDialog
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.zenritra.R
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import app.date.CurrencyFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry composable: the sheet layout gives both the sheet content and the page content the same
 * ModalBottomSheetState and CoroutineScope, so the page's bottom bar and body can open the sheet
 * that DaldeRiaSheet fills.
 */
@Composable
fun DaldeRiaPage() {
    val viewModel = viewModel<DaldeRiaViewModel>()
    // The cast throws a ClassCastException if the composition's context is not an Activity, for
    // example a wrapped context.
    val context = LocalContext.current as Activity

    CommonModalBottomSheetLayout(
        sheetContent = { chargeState, chargeScope -> DaldeRiaSheet(chargeState, chargeScope) }
    ) { chargeState, chargeScope ->
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { TopBarContent(context, viewModel) },
            bottomBar = { AddChargeButtonContent(viewModel, chargeScope, chargeState) },
            content = { DaldeRiaContentLambda(viewModel, chargeScope, chargeState) }
        )
    }
}

/**
 * Reason picker driven entirely by its parameters: selectedReason is either one of
 * viewModel.reasons or the literal "other", and otherReason is the free text used only with
 * "other".
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DaldeRiaReason(
    modifier: Modifier = Modifier,
    selectedReason: String,
    otherReason: String,
    selectedReasonChange: (reason: String) -> Unit,
    otherReasonChange: (reason: String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This resolves to the same view model instance the sheet uses, so the list and its
        // localized labels match the charge being edited.
        val viewModel = viewModel<DaldeRiaViewModel>()
        val coroutineScope = rememberCoroutineScope()
        // The requester is attached to the "other" box further down and is asked to scroll that
        // box into view when its text field gains focus.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val focusManager = LocalFocusManager.current

        val reasons = viewModel.reasons

        Text(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
            text = stringResource(id = R.string.checkout_discount_reason),
            style = AppTypography.subtitle(),
        )

        // With weight(1F, fill = false) the list takes at most the space left inside the parent's
        // height cap, shrinks to its content when short, and scrolls on its own when long, while
        // the heading above stays in place.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1F, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // One bordered box per preset reason; selection is a plain string comparison, so a
            // selectedReason that matches no entry highlights nothing.
            reasons.map {
                val isSelected = selectedReason == it
                val boxModifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = if (isSelected) AppColors.getColorPrimary() else AppColors.getColorDisabled(),
                        shape = AppShapes.getShapeSmall()
                    )
                Box(
                    modifier = boxModifier.clickableNoIndication {
                        // Choosing a preset clears focus to close the keyboard, then selects the
                        // reason and empties the free text, so a stale "other" text is never sent
                        // with a preset code.
                        focusManager.clearFocus()
                        selectedReasonChange(it)
                        otherReasonChange("")
                    },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.CenterStart).padding(12.dp),
                        text = viewModel.localizeReason(it),
                        style = AppTypography.body()
                            .copy(color = if (isSelected) AppColors.getColorPrimary() else AppColors.getColorBackground()),
                    )

                    if (isSelected) {
                        Image(
                            modifier = Modifier.align(Alignment.TopEnd).size(24.dp),
                            painter = painterResource(id = R.drawable.ic_common_reason_selected),
                            contentDescription = null,
                        )
                    }
                }
            }

            // The "other" entry is drawn separately from the list and is keyed by the fixed string
            // "other", which DaldeRiaSheet also uses to decide that the reason name comes from the
            // typed text.
            val isSelectedOther = selectedReason == "other"
            val otherModifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = if (isSelectedOther) AppColors.getColorPrimary() else AppColors.getColorDisabled(),
                    shape = AppShapes.getShapeSmall()
                )
            Box(
                modifier = otherModifier.clickableNoIndication {
                    selectedReasonChange("other")
                }.bringIntoViewRequester(bringIntoViewRequester),
                contentAlignment = Alignment.TopStart,
            ) {
                // Focusing the field also selects "other", so typing always implies that choice;
                // the launched coroutine scrolls the box into view inside the scrolling column.
                val modifier = Modifier.fillMaxWidth().align(Alignment.CenterStart).padding(12.dp).onFocusEvent {
                    if (it.isFocused) {
                        selectedReasonChange("other")
                        coroutineScope.launch {
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }

                // The field shows otherReason and sends every edit straight back through
                // otherReasonChange; it holds no state of its own, so the caller's state is the
                // single source of the text.
                BasicTextField(
                    modifier = modifier,
                    value = otherReason,
                    onValueChange = { otherReasonChange(it) },
                    textStyle = AppTypography.body().copy(color = AppColors.getColorPrimary()),
                    cursorBrush = SolidColor(AppColors.getColorPrimary()),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions.Default,
                    decorationBox = {
                        Box(
                            modifier = Modifier,
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Placeholder while nothing has been typed
                            if (otherReason.isBlank()) {
                                // The hint uses the error color while the text is blank, including
                                // text made only of spaces.
                                Text(
                                    text = stringResource(id = R.string.checkout_discount_other_reason),
                                    style = AppTypography.body()
                                        .copy(color = AppColors.getColorError()),
                                )
                            }

                            // The inner text field has to be drawn here, after the placeholder, or
                            // the typed text and cursor would not appear.
                            it()
                        }
                    }
                )

                if (isSelectedOther) {
                    Image(
                        modifier = Modifier.align(Alignment.TopEnd).size(24.dp),
                        painter = painterResource(id = R.drawable.ic_common_reason_selected),
                        contentDescription = null,
                    )
                }
            }
        }
    }
}

/**
 * Sheet form: amount and reason live in remembered local state and reach the view model only when
 * the user confirms or deletes.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun DaldeRiaSheet(
    chargeState: ModalBottomSheetState,
    chargeScope: CoroutineScope
) {
    val viewModel = viewModel<DaldeRiaViewModel>()

    // The sheet is capped at three quarters of ScreenUtils.getScreenHeight(), read as pixels and converted to dp. For
    // example, 2000 gives 1500 px.
    val sheetHeight = with(LocalDensity.current) { ((ScreenUtils.getScreenHeight() / 4) * 3).toDp() }

    // Switches the bottom area between the amount keypad bar and the delete and confirm buttons.
    val isAmountEditing = remember { mutableStateOf(false) }
    val amountState = remember { mutableStateOf("") }
    val reasonState = remember { mutableStateOf("") }
    val otherReasonState = remember { mutableStateOf("") }

    // Runs again each time viewModel.reason changes and refills the form from the matching entry
    // in viewModel.additionalCharges, or empties every field when there is none.
    LaunchedEffect(viewModel.reason) {
        val charge = viewModel.additionalCharges[viewModel.reason]
        if (charge != null) {
            amountState.value = CurrencyFormatter.format(charge.amount, formatted = true)

            // The three known enums become the reason code and clear the free text; any other enum
            // is shown as "other" with the charge's name as the text. For example, enum
            // "compensation" gives reason "compensation" and an empty text, while an unlisted enum
            // named "Late fee" gives reason "other" with text "Late fee".
            val reason = when (charge.enum) {
                "special_food", "compensation", "extra_service" -> charge.enum.also { otherReasonState.value = "" }
                else -> {
                    otherReasonState.value = charge.name
                    "other"
                }
            }
            reasonState.value = reason
        } else {
            amountState.value = ""
            reasonState.value = ""
            otherReasonState.value = ""
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .heightIn(max = sheetHeight)
            .clickableNoIndication {
                // A tap anywhere on the sheet's background leaves amount editing and brings the
                // buttons back.
                if (isAmountEditing.value) {
                    isAmountEditing.value = false
                }
            }

    ) {
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp),
            text = stringResource(id = R.string.temporary_charge_edit),
            style = AppTypography.title().copy(color = AppColors.getColorPrimaryVariant()),
        )

        Text(
            modifier = Modifier.padding(start = 16.dp, bottom = 12.dp),
            text = stringResource(id = R.string.checkout_amount),
            style = AppTypography.subtitle().copy(color = AppColors.getColorPrimaryVariant()),
        )

        // Tapping the amount opens the keypad bar below, and the clear action empties the amount
        // string without leaving editing mode.
        CheckoutAmountItem(
            onClick = { isAmountEditing.value = true },
            title = amountState.value,
            onClear = { amountState.value = "" },
        )

        // Passed weight(1F, fill = false) so the reason list takes the height left between the
        // amount row and the bottom area under the sheet's cap.
        DaldeRiaReason(
            modifier = Modifier.weight(weight = 1F, fill = false),
            selectedReason = reasonState.value,
            otherReason = otherReasonState.value,
            selectedReasonChange = { reasonState.value = it },
            otherReasonChange = { otherReasonState.value = it },
        )

        // The keypad bar and the button row fade into each other when isAmountEditing changes;
        // only one of them is composed at a time.
        AnimatedContent(
            targetState = isAmountEditing.value,
            transitionSpec = { fadeIn() with fadeOut() },
            content = { editing ->
                if (editing) {
                    // The amount is edited as raw text: append concatenates each input, so
                    // entering "1", "2", "." and "5" gives "12.5", and delete removes only the
                    // last character.
                    CommonAppBar(
                        append = { amountState.value += it },
                        delete = { amountState.value = amountState.value.dropLast(1) },
                        clear = { amountState.value = "" },
                        close = { isAmountEditing.value = false },
                        title = stringResource(id = R.string.checkout_title),
                    )
                } else {
                    Column {
                        Divider(
                            modifier = Modifier.fillMaxWidth().height(1.dp),
                            color = AppColors.getColorGray(),
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            // Delete does not remove anything itself: it hides the sheet and sets
                            // viewModel.isLoading, which opens the CommonDialog below, and only
                            // that dialog's confirm calls removeCharge.
                            CommonButton(
                                modifier = Modifier.weight(weight = 1F),
                                text = stringResource(id = R.string.common_delete),
                                style = ButtonStyle.OutlineAccent,
                                size = ButtonSize.Large,
                                onClick = {
                                    chargeScope.launch {
                                        chargeState.hide()
                                    }

                                    viewModel.isLoading = true
                                },
                            )

                            CommonButton(
                                modifier = Modifier.weight(weight = 1F),
                                text = stringResource(id = R.string.common_confirm),
                                style = ButtonStyle.Primary,
                                size = ButtonSize.Large,
                                onClick = {
                                    if (reasonState.value == "other") {
                                        viewModel.updateDaldeRia(
                                            reason = viewModel.reason,
                                            amount = amountState.value.toDoubleOrNull() ?: 0.0,
                                            reasonCode = reasonState.value,
                                            reasonName = otherReasonState.value
                                        )
                                    } else {
                                        viewModel.updateDaldeRia(
                                            reason = viewModel.reason,
                                            amount = amountState.value.toDoubleOrNull() ?: 0.0,
                                            reasonCode = reasonState.value,
                                            reasonName = reasonState.value
                                        )
                                    }

                                    chargeScope.launch {
                                        chargeState.hide()
                                    }
                                },
                            )
                        }
                    }
                }
            })
    }

    // Visibility follows viewModel.isLoading. Dismissing or cancelling only resets that flag,
    // while confirming resets it and then removes the charge for the current viewModel.reason.
    CommonDialog(
        visible = viewModel.isLoading,
        title = stringResource(id = R.string.temporary_charge_confirm_tip),
        onDismiss = {
            viewModel.isLoading = false
        },
        onCancel = {
            viewModel.isLoading = false
        },
        onConfirm = {
            viewModel.isLoading = false
            viewModel.removeCharge(viewModel.reason)
        }
    )
}

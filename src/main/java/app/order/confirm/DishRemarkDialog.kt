/*
 * Shows a modal dialog for entering a free-text remark on one dish and returns the edited text to
 * the caller. DishRemarkDialog keeps a working copy of the remark, starting from the value it is
 * given. RemarkTextField keeps its own copy for display and reports each accepted edit upward
 * through onValueChange. Confirm passes the latest reported text to confirmOnClick. Cancel and
 * dismissing the dialog both call cancelOnClick, so the caller closes the dialog in either case.
 */
package app.order.confirm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import com.fensaren.phone_order.R
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun DishRemarkDialog(dishName: String, remark: String, confirmOnClick: (String) -> Unit, cancelOnClick: () -> Unit) {
    // Set once from remark on first composition. remember has no key, so a different remark
    // argument later does not reset it. If the user never edits, confirm returns the original
    // remark unchanged.
    var state = remember { mutableStateOf(remark) }
    Dialog(
        onDismissRequest = {
            cancelOnClick()
        }
    ) {
        DialogContentLayout {
            Text(
                text = stringResource(R.string.order_dish_add_item_remark),
                style = AppTypography.title.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            Text(
                text = dishName,
                style = AppTypography.subtitle.copy(
                    color = AppColors.colorPrimaryVariant
                ),
                modifier = Modifier.padding(top = 12.dp)
            )
            // The field gets the original remark, not state.value. It holds its own copy, and this
            // callback keeps the dialog's copy in step with it.
            RemarkTextField(
                values = PaddingValues(
                    top = 16.dp
                ),
                remark = remark,
                onValueChange = { remark ->
                    state.value = remark
                }
            )
            Row(
                modifier = Modifier.padding(top = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonButton(
                    modifier = Modifier.weight(1F),
                    text = stringResource(R.string.common_cancel),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Dialog,
                    onClick = {
                        cancelOnClick()
                    }
                )
                // state.value is read at click time, so this sends the last text the field
                // accepted.
                CommonButton(
                    modifier = Modifier.weight(1F),
                    text = stringResource(R.string.common_confirm),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Dialog,
                    onClick = {
                        confirmOnClick(state.value)
                    }
                )
            }
        }
    }
}

// 备注
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RemarkTextField(values: PaddingValues? = null, remark: String, maxLength: Int = 100, onValueChange: (String) -> Unit) {

    // A fixed-height text field that refuses edits longer than maxLength and brings itself
    // into view after a delay. Its shown text comes only from its own state,
    // so the caller sees the text only through onValueChange.
    var coroutineScope = rememberCoroutineScope()
    var task = remember { BringIntoViewRequester() }

    // Like the dialog's copy, this is set once from remark and is not reset by a new argument.
    var state = remember { mutableStateOf(remark) }

    // The outer padding from values comes before clip and background, so that spacing stays
    // unpainted. The inner 12 dp padding sits inside the surface, around the text.
    BasicTextField(
        value = state.value,
        onValueChange = {
            if (it.length > maxLength){
                // The whole edit is dropped, not shortened. With maxLength 100 and 98 characters
                // typed, pasting five more leaves the text at 98 and onValueChange is not called.
                return@BasicTextField
            }
            state.value = it
            onValueChange(it)
        },
        modifier = (if (values != null) Modifier.padding(values) else Modifier).fillMaxWidth().height(120.dp)
            .clip(AppShapes.smallShape)
            .background(AppColors.colorGray)
            .padding(12.dp)
            .bringIntoViewRequester(task)
            .onFocusEvent {
                // once focused, wait briefly before running the task's request
                if (it.isFocused) {
                    coroutineScope.launch {
                        // Each time the field gains focus, a separate coroutine starts in the
                        // composable's scope. It is cancelled if the field leaves composition
                        // before the delay ends.
                        delay(300)
                        task.bringIntoView()
                    }
                }
            },
        textStyle = AppTypography.body.copy(
            color = AppColors.colorPrimaryVariant
        ),
        cursorBrush = SolidColor(AppColors.dividerAlt),
        decorationBox = { input ->
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1F) gives this box the height left in the 120 dp field after the counter.
                // The placeholder and the input share the box, and the input is drawn over the
                // placeholder.
                Box(
                    modifier = Modifier.weight(1F),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The placeholder shows only while no text is held and goes away with the
                    // first accepted character.
                    if (state.value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.order_dish_add_item_remark_tips),
                            style = AppTypography.body.copy(
                                color = AppColors.colorError
                            )
                        )
                    }
                    input()
                }
                // The counter shows current length over maxLength, for example "37/100". The count
                // uses the placeholder's success color at zero and the tertiary color otherwise.
                buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = if (state.value.isEmpty()) {
                                AppColors.colorError
                            } else {
                                AppColors.colorBackground
                            },
                            fontSize = AppTypography.caption.fontSize,
                            fontWeight = AppTypography.caption.fontWeight
                        )
                    ) {
                        append(state.value.length.toString())
                    }
                    withStyle(
                        style = SpanStyle(
                            color = AppColors.colorError,
                            fontSize = AppTypography.caption.fontSize,
                            fontWeight = AppTypography.caption.fontWeight
                        )
                    ) {
                        append("/${maxLength}")
                    }
                }.let {
                    // Aligned to the end of the column, so the counter sits at the trailing edge
                    // below the text area.
                    Text(
                        text = it,
                        modifier = Modifier.align(Alignment.End)
                    )
                }
            }
        }
    )
}

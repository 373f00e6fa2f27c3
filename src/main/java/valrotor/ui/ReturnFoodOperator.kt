/*
 * Shows a bottom panel for returning a dish, where the user picks how many units to return, one of
 * four preset reasons or a free-text reason, and then confirms or cancels. All choices live in
 * remembered Compose state inside the function, and each tap or keystroke changes that state and
 * recomposes the panel. The count is kept between 1 and the item's quantity, and the free-text
 * field and the preset options share one selected reason. Nothing is reported to the caller until
 * a button is pressed: the confirm button passes the current count, reason key and free text to
 * the confirm callback, and the cancel button calls cancel.
 */
package valrotor.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_table.R
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonButton
import app.ext.clickableNoIndication
import app.date.CurrencyFormatter
import util.bool.orFalse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReturnFoodOperator(
    item: DishItem?,
    cancel: () -> Unit,
    confirm: (number: Int, reason: String, otherReason: String) -> Unit,
) {
    // Caps the sheet height at three quarters of ScreenUtils.getScreenHeight(), treated as pixels and converted to dp.
    val maxHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() / 4 * 3).toDp() }
    // The return count starts at 1. The two image buttons keep it between 1 and item.quantity.
    // When the item or its quantity is null, the upper limit is 0, so the count stays at 1.
    var number by remember { mutableStateOf(1) }
    // Holds the selected reason as a key string rather than display text. It starts on "sold_out",
    // so confirming without touching anything sends that key. The value "other" marks the
    // free-text option.
    var reason by remember { mutableStateOf("sold_out") }
    // Free text for the "other" reason. Picking a preset reason clears it, and it can only be
    // typed while the field has focus, which switches the reason to "other". So it is normally
    // empty whenever a preset key is selected.
    var otherReason by remember { mutableStateOf("") }
    // These keys are drawn in this order, and each is mapped to a string resource in the when
    // below. "other" is not in this list; it is drawn separately as the text field.
    val reasonList = listOf("sold_out", "do_not_wanna_eat", "service_time_too_long", "order_wrong")
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // This requester is attached to the free-text box so the focus handler can scroll that box
    // into view inside the reason column.
    val requester = remember { BringIntoViewRequester() }
    // This scope belongs to the composition, so a pending scroll launched from the focus handler
    // is cancelled if the panel leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // The outer column is capped at maxHeight. For example, a screen height of 2001 gives 2001 / 4
    // = 500 in integer division, then 500 * 3 = 1500 px before conversion to dp.
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment =  Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.table_detail_cancel_product),
            style = AppTypography.title().copy(color = AppColors.getColorPrimaryVariant())
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = item?.spu_name ?:"",
            style = AppTypography.subtitle().copy(color = AppColors.getColorPrimaryVariant()),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Row(
            Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier
                    .size(36.dp)
                    .clickableNoIndication {
                        // Lowering the count stops at 1, so a return can never be for zero units.
                        if (number > 1){
                            number --
                        }
                    },
                painter = painterResource(id = if (number <= 1){
                    R.drawable.ic_dish_return_sub_unable
                }else {
                    R.drawable.ic_dish_return_sub
                } ),
                contentDescription = null
            )
            Text(
                text = number.toString(),
                style = AppTypography.numberStyle().copy(color = AppColors.getColorPrimaryVariant())
            )
            Image(
                modifier = Modifier
                    .size(36.dp)
                    .clickableNoIndication {
                        // Raising the count stops at the dish quantity. For example, with a
                        // quantity of 3 the count can only take the values 1, 2 or 3.
                        if (number < (item?.quantity ?: 0)){
                            number +=1
                        }
                    },
                painter = painterResource( id = if (number >= (item?.quantity ?:0)) {
                    R.drawable.ic_dish_return_add_unable
                }else {
                    R.drawable.ic_dish_return_add
                }),
                contentDescription = null
            )
        }
        // The price row appears only when is_open_price is exactly true; a null item or a null
        // flag hides it. Inside the row, the smart cast lets item be used without null checks.
        if (item?.is_open_price == true){
            Row(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.open_price),
                    style = AppTypography.title().copy(color = AppColors.getColorPrimaryVariant())
                )
                Text(
                    text = CurrencyFormatter.formatPrice(
                        if (item.is_weight_dishes.orFalse()){
                            item.fare?.weight_sale_price?:0L
                        }else {
                            item.fare?.sale_price?:0L
                        }
                    ),
                    style = AppTypography.subtitle().copy(color = AppColors.getColorPrimaryVariant())
                )
            }
        }
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.table_detail_cancel_reason),
            style = AppTypography.title().copy(color = AppColors.getColorPrimaryVariant())
        )
        // weight(1f, fill = false) lets this scrolling list shrink to fit the capped height
        // without stretching past its content. This keeps the button row below it on screen.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            reasonList.forEach {
                // Exactly one option is highlighted at a time, because every box compares against
                // the same reason value.
                val select = reason == it
                Box(
                    Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            if (select){
                                AppColors.getColorPrimary()
                            } else {
                                AppColors.getColorDisabled()
                            },
                            AppShapes.getShapeSmall()
                        )
                        .clickableNoIndication {
                            // Focus is taken off the text field before the reason changes, so the
                            // focus handler no longer sees the field as focused and the preset
                            // choice stays selected.
                            focusManager.clearFocus()
                            reason = it
                            // Switching to a preset reason throws away any typed text, so confirm
                            // never receives stale free text together with a preset key.
                            otherReason =""
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp),
                        text = when(it){
                            "do_not_wanna_eat" ->{
                                stringResource(R.string.table_detail_don_not_wanna_eat)
                            }
                            "service_time_too_long" ->{
                                stringResource(R.string.table_detail_serving_too_long)
                            }
                            "sold_out" ->{
                                stringResource(R.string.table_detail_sold_out)
                            }
                            "order_wrong" ->{
                                stringResource(R.string.table_detail_wrong_order)
                            }
                            else -> {""}
                        },
                        style = AppTypography.body().copy(color = if (select){
                            AppColors.getColorPrimary()
                        } else{
                            AppColors.getColorTint()
                        })
                    )
                    if (select){
                        Image(modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(24.dp),
                            painter = painterResource(R.drawable.ic_common_reason_selected),
                            contentDescription = null)
                    }
                }
            }
            // The free-text box is highlighted only while the reason is "other", whether that was
            // set by tapping the box or by focusing the field.
            val otherSelect = reason == "other"
            Box(
                Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        if (otherSelect){
                            AppColors.getColorPrimary()
                        } else {
                            AppColors.getColorDisabled()
                        },
                        AppShapes.getShapeSmall()
                    )
                    .clickableNoIndication {
                        // Tapping the box border selects "other" but does not focus the field.
                        // Typing still needs a tap on the field itself.
                        reason = "other"
                    }
                    .bringIntoViewRequester(requester),
                contentAlignment = Alignment.TopStart
            ) {
                BasicTextField(
                    value = otherReason,
                    onValueChange = {
                        otherReason = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(12.dp)
                        .onFocusEvent { focusState ->
                            if (focusState.isFocused) {
                                // Focusing the field selects "other" even if a preset was chosen
                                // before. This is what ties typed text to the "other" reason.
                                reason = "other"
                                coroutineScope.launch {
                                    // scroll the focused field into view after a short delay
                                    delay(300)
                                    // bringIntoView runs inside the coroutine because it is a
                                    // suspend call.
                                    requester.bringIntoView()
                                }
                            }
                        },
                    singleLine = false,
                    textStyle = AppTypography.body()
                        .copy(color = AppColors.getColorPrimary()),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    cursorBrush = SolidColor(value = AppColors.getColorPrimary()),
                    decorationBox = { innerTextField ->
                        Box {
                            // The hint shows for empty or whitespace-only text, not just for an
                            // empty string.
                            if (otherReason.isBlank()) {
                                Text(
                                    text = stringResource(R.string.table_detail_other_reason),
                                    style = AppTypography.body().copy(color = AppColors.getColorHint())
                                )
                            }
                            // innerTextField is drawn after the hint in the same Box, so the
                            // cursor and the typed text sit on top of it.
                            innerTextField()
                        }
                    }
                )
                // The check mark image is drawn at the top end of the box only when "other" is the
                // selected reason.
                if (otherSelect){
                    Image(modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(24.dp),
                        painter = painterResource(R.drawable.ic_common_reason_selected),
                        contentDescription = null)
                }
            }
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
            ){
                // Cancel calls the callback without resetting any local state. Closing the panel
                // is left to the caller.
                cancel()
            }
            CommonButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
            ){
                // Confirm sends the values exactly as they are. With "other" selected and nothing
                // typed, otherReason is an empty string.
                confirm(number, reason, otherReason)
            }
        }
    }
}

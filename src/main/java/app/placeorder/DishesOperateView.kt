/*
 * Draws two stateless order-line controls: an add/subtract counter and a "choose" button with a
 * count badge. Neither keeps the count itself. The caller passes `count` in and must update it
 * when `DishesAdder` reports `DishesOperate.Add` or `Sub` through `onOperate`. Until the caller
 * does, the number shown does not change.
 */
package app.placeorder

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.view_model.DishesOperate
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonButton

@Composable
fun DishesAdder(
    count: Int,
    disabled: Boolean = false,
    max: Int = 99,
    onOperate: (DishesOperate) -> Unit = {}
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The subtract icon and the number are left out at zero, so Sub can only be tapped while
        // count is at least 1.
        if (count > 0) {
            Image(
                painter = painterResource(id = R.drawable.ic_printer_sub_enable),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication { onOperate(DishesOperate.Sub) }
            )
            Text(
                text = "$count",
                style = AppTypography.label.copy(color = AppColors.colorYellow)
            )
        }
        // When `disabled` is true, only the picture changes; the icon still takes taps, and the
        // check inside the click handler is what blocks them.
        Image(
            painter = painterResource(id = if (disabled) R.drawable.ic_menu_add_unable else R.drawable.ic_menu_add),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickableNoIndication {
                    // Add is reported only below `max`: with the default 99, a count of 98 can
                    // still send Add, but at 99 the tap does nothing, and the icon does not change
                    // to show it.
                    if (!disabled && count < max) {
                        onOperate(DishesOperate.Add)
                    }
                }
        )
    }
}

@Composable
fun DishesSimpleChooser(
    chooseDishes: () -> Unit,
    count: Int,
    disabled: Boolean = false
) {
    Box(contentAlignment = Alignment.TopStart) {
        // The button uses `enabled = !disabled`, so a disabled chooser ignores clicks instead of
        // `chooseDishes` checking the flag.
        CommonButton(
            text = stringResource(id = R.string.place_order_choose),
            size = ButtonSize.Small,
            enabled = !disabled,
            onClick = chooseDishes
        )
        if (count > 0) {
            // The badge appears only for a positive count and is offset 6dp right and 12dp up from
            // the top-right corner, so it sits partly outside the button.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 6.dp, y = (-12).dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(AppColors.colorLightGray),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "$count",
                    style = AppTypography.caption.copy(color = Color.White)
                )
            }
        }
    }
}

/*
 * Draws bottom action bars for a sub-order detail screen with Jetpack Compose. Each bar is a
 * full-width column with a 1dp divider on top and a white, padded action area below. Callers
 * supply every action as a lambda, and each lambda does nothing by default. The abnormal-order bar
 * shows a single outlined button with caller-given text. The unconfirmed bar shows a tinted icon
 * followed by cancel and confirm buttons.
 */
package order.detail.bottombar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.phone_order.R

/**
 * 订单异常
 */
@Composable
fun AbnormalOrderBottomBar(text: String, onClick: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = AppColors.colorGray
        )
        // The background and the 16dp horizontal and 12dp vertical insets are applied through the
        // button's own modifier, not a wrapping container. Background comes before padding, so the
        // white fills the whole padded area.
        CommonButton(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            text = text,
            style = ButtonStyle.OutlineAccent,
            size = ButtonSize.Large,
            onClick = onClick
        )
    }
}

/**
 * 未确认状态
 */
@Composable
fun UnConfirmOrderBottomBar(
    onLeftAction: () -> Unit = {},
    onCancelAction: () -> Unit = {},
    onConfirmAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = AppColors.colorGray
        )
        // 按钮
        Row(
            modifier = Modifier.fillMaxWidth().background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is a 48dp square with a 1dp rounded border. clickableNoIndication comes
            // before the inner 12dp padding, so a tap anywhere in the 48dp box fires onLeftAction
            // without a ripple. The drawable is drawn in the remaining 24dp (48 minus 2 × 12).
            Image(
                painterResource(id = R.drawable.ic_mark), null,
                modifier = Modifier.size(48.dp).border(1.dp, AppColors.dividerAlt, AppShapes.smallShape)
                    .clickableNoIndication { onLeftAction.invoke() }.padding(12.dp),
                colorFilter = ColorFilter.tint(AppColors.dividerAlt)
            )
            // Cancel and confirm each take weight 1, so they split equally the width left after
            // the 48dp icon and the two 8dp gaps.
            CommonButton(
                modifier = Modifier.weight(1F),
                text = stringResource(id = R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = onCancelAction
            )
            // Confirm uses the Primary style, which sets it apart from the outlined cancel button
            // beside it.
            CommonButton(
                modifier = Modifier.weight(1F),
                text = stringResource(id = R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                onClick = onConfirmAction
            )
        }
    }
}

/*
 * Draws an open-price input row: a text label on the left and, on the right, a bordered tappable
 * field followed by the compact currency symbol from PriceFormatter. OpenPriceView sets the layout
 * and passes its focus callback to OpenPriceField as the click handler. The field holds one piece
 * of local state, pressed, which turns on the first tap. That state drives both the blinking
 * cursor and the "Input" text.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors.colorDisabled
import app.theme.AppColors.dividerAlt
import app.theme.AppColors.colorPrimaryVariant
import app.theme.AppColors.colorError
import app.theme.AppColors.whiteAlt
import app.theme.AppTypography.body
import app.theme.AppTypography.caption
import app.theme.AppTypography.label
import app.theme.AppShapes.smallShape
import com.fensaren.talmero.R
import com.fensaren.project_common.utils.PriceFormatter


/**
 * The border is whiteAlt when active and colorDisabled otherwise. The value text uses
 * colorPrimaryVariant when highlighted and the hint grey colorError otherwise.
 */
@Composable
fun OpenPriceField(active: Boolean, onClick: () -> Unit = {}, value: String, highlighted: Boolean = false) {
    // This only ever goes from false to true, on a tap; nothing shown sets it back. It survives
    // recomposition but is lost if the field leaves composition.
    var pressed by remember { mutableStateOf(false) }
    // While pressed is false, the target matches the start value of 0, so the alpha stays at 0.
    // After a tap the target becomes 1, and the infinite reversing spec moves the alpha 0→1→0 over
    // 400 ms each way.
    val animatedAlpha by animateFloatAsState(
        targetValue = if (pressed) 1f else 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 400, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Row(modifier = Modifier
            .widthIn(min = 110.dp)
            .height(32.dp)
            .border(1.dp, if (active) whiteAlt else colorDisabled, smallShape)
            .clickableNoIndication {
                // pressed is set before onClick runs, so the cursor starts blinking even if the
                // caller ignores the tap.
                pressed = true
                onClick()
            }
            .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(contentAlignment = Alignment.CenterStart) {
                // Both texts sit start-aligned in the same Box, so the "Input" text draws in the
                // same place as the value. It shows only before the first tap and only while
                // the value is empty.
                if (!pressed && value.isEmpty()) Text(
                    modifier = Modifier,
                    text = "Input",
                    style = body.copy(color = colorError)
                )

                Text(
                    modifier = Modifier,
                    text = value,
                    style = body.copy(color = if (highlighted) colorPrimaryVariant else colorError)
                )
            }
            // Blinking cursor shown while the field is active
            if (active) Box(modifier = Modifier
                .alpha(animatedAlpha)
                .width(2.dp)
                .height(24.dp)
                .background(dividerAlt)
            )
        }

        // The symbol sits outside the bordered, clickable Row, so tapping it does not trigger
        // onClick.
        Text(
            text = PriceFormatter.compactSymbol,
            modifier = Modifier.padding(start = 4.dp),
            style = caption.copy(color = colorPrimaryVariant)
        )
    }
}

/**
 * By default there is no bottom padding, so stacked rows are spaced only by their 16 dp top
 * padding.
 */
@Composable
fun OpenPriceView(
    paddingValues: PaddingValues = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
    openPrice: String, active: Boolean, highlighted: Boolean = false, focus: () -> Unit) {
    // SpaceBetween pushes the label to the start edge and the field group to the end edge.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(paddingValues),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = stringResource(R.string.open_price), style = label)
        OpenPriceField(active = active, onClick = focus, value = openPrice, highlighted = highlighted)
    }
}

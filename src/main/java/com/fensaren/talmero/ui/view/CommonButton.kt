/*
 * Draws a one-line text button, with optional extra content stacked under the label. ButtonSize
 * picks the height, minimum width, horizontal padding and base text style through the private
 * helpers. ButtonStyle picks between an outline and a filled look. For OutlineAccent, the border
 * and the text share one color. Every other style gets a filled background and white text. The
 * enabled flag switches those colors between dividerDark and backgroundAlt; a disabled button takes no click.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors.backgroundAlt
import app.theme.AppTypography.buttonLarge
import app.theme.AppTypography.buttonMedium
import app.theme.AppTypography.buttonSmall
import app.theme.AppColors.dividerDark
import app.theme.AppShapes.smallShape

@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    text: String = "",
    style: ButtonStyle = ButtonStyle.Primary,
    size: ButtonSize = ButtonSize.Medium,
    enabled: Boolean = true,
    content: @Composable () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // Clipping comes before the border or background so the fill follows smallShape's corners.
    // Padding comes after the click modifier, so the padded edges also respond to taps.
    val buttonModifier = modifier
        .height(buttonHeight(size))
        .widthIn(min = buttonWidth(size))
        .clip(smallShape)
        .let { baseModifier ->
            when (style) {
                // The 1dp outline uses the same color that buttonTextStyle gives OutlineAccent
                // text, so the border and the label always match.
                ButtonStyle.OutlineAccent -> baseModifier.border(
                    1.dp,
                    if (enabled) dividerDark else backgroundAlt,
                    smallShape
                )

                else -> baseModifier.background(if (enabled) dividerDark else backgroundAlt)
            }
        }
        // A disabled button takes no click, neither a touch nor its node's click action.
        .clickableNoIndication(enabled = enabled) { if (enabled) onClick() }
        .padding(horizontal = buttonPadding(size))

    val textStyle = buttonTextStyle(size, style, enabled)

    // The label and the extra content are centered both ways, with 2dp between them.
    Column(
        modifier = buttonModifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically)
    ) {
        // Long labels are cut to a single line and end in an ellipsis instead of growing the fixed
        // button height.
        Text(
            text = text,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = textStyle,
        )
        content()
    }
}

/**
 * Example: Medium gives a 32dp height, an 80dp minimum width and 16dp padding. Any size not listed
 * falls to the else branches (24dp, 56dp and 12dp).
 */
private fun buttonHeight(size: ButtonSize): Dp = when (size) {
    ButtonSize.Large -> 48.dp
    ButtonSize.Dialog -> 44.dp
    ButtonSize.Medium -> 32.dp
    else -> 24.dp
}

private fun buttonWidth(size: ButtonSize): Dp = when (size) {
    ButtonSize.Large, ButtonSize.Dialog -> 140.dp
    ButtonSize.Medium -> 80.dp
    else -> 56.dp
}

private fun buttonPadding(size: ButtonSize): Dp = when (size) {
    ButtonSize.Large, ButtonSize.Dialog -> 20.dp
    ButtonSize.Medium -> 16.dp
    else -> 12.dp
}

/**
 * Dialog shares Large's text style, just as it shares Large's width and padding. Only the height
 * helper tells them apart (44dp against 48dp).
 */
private fun buttonTextStyle(size: ButtonSize, style: ButtonStyle, enabled: Boolean): TextStyle {
    val baseStyle = when (size) {
        ButtonSize.Large,ButtonSize.Dialog -> buttonLarge
        ButtonSize.Medium -> buttonMedium
        else -> buttonSmall
    }

    return when (style) {
        ButtonStyle.OutlineAccent -> baseStyle.copy(
            color = if (enabled) dividerDark else backgroundAlt
        )

        else -> baseStyle.copy(
            color = Color.White
        )
    }
}

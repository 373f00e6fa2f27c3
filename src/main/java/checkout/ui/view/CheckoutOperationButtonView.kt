/*
 * Draws a checkout action tile of fixed 120dp height: an optional 40dp icon above a centered
 * label, with the whole tile calling onClick when tapped. The outer Box stacks two layers. The
 * Column is the tile itself. A small tag is drawn over its top-left corner only when badge holds
 * visible text, and highlighted picks that tag's color. Callers choose only the width, so tiles in
 * a row can share one height.
 */
package checkout.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication

/**
 * Composable
 * Name : CheckoutOperationButtonView
 * 結帳 功能按鈕
 **/
@Composable
fun CheckoutOperationButtonView(
    width: Dp,
    @DrawableRes iconRes: Int? = null, text: String,
    badge: String? = null,
    highlighted: Boolean = true,
    onClick: () -> Unit
) {
    //-------------------------------- View ------------------------------
    //整體
    Box {
        // Background, border and click handling come before padding in the modifier chain, so they
        // cover the full width by 120dp area, and the padding only insets the icon and label.
        Column(
            modifier = Modifier
                .width(width)
                .height(120.dp)
                .background(color = AppColors.colorRed, shape = AppShapes.shapeSmall)
                .border(width = 1.dp, color = AppColors.colorHint, shape = AppShapes.shapeSmall)
                .clickableNoIndication {
                    // The tap goes through clickableNoIndication, and the tile keeps no state of
                    // its own.
                    onClick.invoke()
                }
                .padding(horizontal = 8.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With no icon, spacedBy with CenterVertically leaves the label alone at the vertical
            // center.
            if (iconRes != null) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
            }
            // The theme's buttonMedium style is copied with only its color replaced, so font and
            // size follow the theme.
            Text(
                text = text,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.buttonMedium.copy(color = AppColors.colorPrimaryVariant)
            )
        }
        // A null, empty or whitespace-only badge such as "  " skips the tag entirely, because
        // isBlank is true for empty text.
        if (badge != null && !badge.isBlank()) {
            // highlighted defaults to true, so callers get colorPrimary unless they pass false.
            val badgeColor = if (highlighted) {
                AppColors.colorPrimary
            } else {
                AppColors.colorOnSurface
            }
            // The tag is declared after the Column, so the Box draws it on top. Only its top-start
            // and bottom-end corners are rounded, to fit the tile's corner. It is at least 36dp
            // wide, grows with longer text, and stays 18dp tall.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .widthIn(36.dp)
                    .height(18.dp)
                    .background(
                        color = badgeColor,
                        shape = RoundedCornerShape(topStart = 4.dp, bottomEnd = 4.dp)
                    )
                    .padding(horizontal = 7.5.dp),
                contentAlignment = Alignment.Center
            ) {
                // White caption text is drawn over either tag color.
                Text(
                    text = badge,
                    style = AppTypography.caption.copy(color = Color.White)
                )
            }
        }
    }
}

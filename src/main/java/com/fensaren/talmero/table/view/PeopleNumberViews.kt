/*
 * Draws a tinted seat icon with a count badge laid over its bottom-end corner, in a big and a
 * small preset. The two wrappers fix only sizes, colors, shapes and text style, and pass the
 * caller's number and optional click handler to the shared layout. In that layout a white rounded
 * box with padding forms a rim around a colored square, and the number is centered inside the
 * square.
 */
package com.fensaren.talmero.table.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.R

/**
 * The badge's outer width is 2.5 + 23 + 1.5 = 27dp on a 40dp icon. The rim is thicker on the start
 * and top sides, the sides that overlap the icon.
 */
@Composable
fun PeopleNumberBigView(number: Int, onClick: (() -> Unit)? = null) {
    PeopleNumberView(
        drawableRes = R.drawable.ic_seat_people_num_gray_big,
        imageSize = 40.dp,
        borderShape = AppShapes.mediumShape,
        borderWidth = PaddingValues(start = 2.5.dp, top = 2.5.dp, end = 1.5.dp, bottom = 1.5.dp),
        numberBoxSize = 23.dp,
        numberBackground = Color(0xFF595959),
        numberShape = RoundedCornerShape(3.dp),
        textStyle = AppTypography.bigNumberStyle.copy(color = Color.White),
        number = number,
        onClick = onClick,
    )
}

/**
 * The badge's outer width is 1.5 + 14 + 1 = 16.5dp on a 28dp icon. The square uses the same
 * dividerAlt color that tints the icon.
 */
@Composable
fun PeopleNumberSmallView(number: Int, onClick: (() -> Unit)? = null) {
    PeopleNumberView(
        drawableRes = R.drawable.ic_seat_people_num_blue_small,
        imageSize = 28.dp,
        borderShape = AppShapes.smallShape,
        borderWidth = PaddingValues(start = 1.5.dp, top = 1.5.dp, end = 1.dp, bottom = 1.dp),
        numberBoxSize = 14.dp,
        numberBackground = AppColors.dividerAlt,
        numberShape = RoundedCornerShape(2.dp),
        textStyle = AppTypography.smallNumberStyle.copy(color = Color.White),
        number = number,
        onClick = onClick,
    )
}

// Seat icon with the people count shown in a badge at its bottom-end corner.
@Composable
fun PeopleNumberView(
    drawableRes: Int,
    imageSize: Dp,
    borderShape: RoundedCornerShape,
    borderWidth: PaddingValues,
    numberBoxSize: Dp,
    numberBackground: Color,
    numberShape: RoundedCornerShape,
    textStyle: TextStyle,
    number: Int,
    onClick: (() -> Unit)? = null,
) {
    // A click modifier is attached only when onClick is non-null. With both presets the badge is
    // smaller than the icon, so the Box takes the icon's size and the badge overlaps its corner.
    Box(
        modifier = if (onClick == null) Modifier else Modifier.clickableNoIndication { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // FillBounds stretches the drawable to a square of imageSize. The tint recolors it
        // whatever its own colors are, and the null description marks it as decorative.
        Image(
            painter = painterResource(id = drawableRes),
            contentDescription = null,
            modifier = Modifier.size(imageSize),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(AppColors.dividerAlt),
        )
        // The white background covers the padded area, so borderWidth sets the rim's thickness on
        // each side.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .background(color = Color.White, shape = borderShape)
                .padding(borderWidth),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier
                    .size(numberBoxSize)
                    .background(color = numberBackground, shape = numberShape),
                contentAlignment = Alignment.Center,
            ) {
                // Without the font padding, the digits center vertically in the small square
                // instead of sitting low.
                Text(
                    text = number.toString(),
                    style = textStyle.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                )
            }
        }
    }
}

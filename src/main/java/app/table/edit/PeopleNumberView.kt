/*
 * Draws a seat icon tinted with the primary color, with a square number badge pinned to its
 * bottom-right corner, in a big and a small preset. Each preset only picks the drawable, sizes,
 * shapes, colors and text style, then hands them, with the number and the optional click handler,
 * to the shared internal composable that does the whole layout.
 */
package app.table.edit

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.R

@Composable
fun PeopleNumberBigView(number: Int, onClick: (() -> Unit)? = null) {
    val drawableId = R.drawable.ic_seat_people_num_gray_big
    val size = 40.dp
    val borderShape = AppShapes.shapeMedium
    // Start and top padding are thicker than end and bottom, so the white frame is 2.5 dp on the
    // sides facing the icon and 1.5 dp on the outer edges. The badge box therefore measures 23 +
    // 2.5 + 1.5 = 27 dp square.
    val borderWidth = PaddingValues(start = 2.5.dp, top = 2.5.dp, end = 1.5.dp, bottom = 1.5.dp)
    val numberSize = 23.dp
    val backgroundColor = Color(0xFF595959)
    val numberShape = RoundedCornerShape(3.dp)
    // copy keeps the shared number typography and only forces the digits to white so they read on
    // the dark badge fill.
    val textStyle = AppTypography.bigNumber().copy(
        color = Color.White
    )

    PeopleNumberView(
        drawableId = drawableId,
        size = size,
        borderShape = borderShape,
        borderWidth = borderWidth,
        numberSize = numberSize,
        backgroundColor = backgroundColor,
        numberShape = numberShape,
        textStyle = textStyle,
        number = number,
        onClick = onClick
    )
}

@Composable
fun PeopleNumberSmallView(number: Int, onClick: (() -> Unit)? = null) {
    val drawableId = R.drawable.ic_seat_people_num_blue_small
    val size = 28.dp
    val borderShape = AppShapes.shapeSmall
    // The same rule applies at the small size: the badge box is 14 + 1.5 + 1 = 16.5 dp square,
    // over a 28 dp icon.
    val borderWidth = PaddingValues(start = 1.5.dp, top = 1.5.dp, end = 1.dp, bottom = 1.dp)
    val numberSize = 14.dp
    val backgroundColor = AppColors.colorPrimary
    val numberShape = RoundedCornerShape(2.dp)
    val textStyle = AppTypography.smallNumber().copy(
        color = Color.White
    )

    PeopleNumberView(
        drawableId = drawableId,
        size = size,
        borderShape = borderShape,
        borderWidth = borderWidth,
        numberSize = numberSize,
        backgroundColor = backgroundColor,
        numberShape = numberShape,
        textStyle = textStyle,
        number = number,
        onClick = onClick
    )
}

@Composable
internal fun PeopleNumberView(
    @DrawableRes drawableId: Int,
    size: Dp,
    borderShape: RoundedCornerShape,
    borderWidth: PaddingValues,
    numberSize: Dp,
    backgroundColor: Color,
    numberShape: RoundedCornerShape,
    textStyle: TextStyle,
    number: Int,
    onClick: (()->Unit)? = null
) {
    // When no handler is given, the box gets a plain Modifier, so the view is not clickable at all
    // rather than clickable with an empty action.
    Box(
        modifier = if (onClick != null) Modifier.clickableNoIndication { onClick() } else Modifier,
        contentAlignment = Alignment.Center
    ) {
        // FillBounds stretches the drawable to exactly size by size whatever its own aspect ratio.
        // The tint replaces the drawable's colors with the primary color in both presets.
        Image(
            painter = painterResource(id = drawableId),
            contentDescription = null,
            modifier = Modifier.size(size),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(AppColors.colorPrimary)
        )
        // The outer Box sizes itself to its largest child, the icon, so this badge overlays the
        // icon's bottom-right corner. The background is applied before the padding, so the white
        // shows as a frame around the colored square.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.BottomEnd)
                .background(color = Color.White, shape = borderShape)
                .padding(paddingValues = borderWidth),
            contentAlignment = Alignment.TopStart
        ) {
            // The colored square keeps a fixed side of numberSize, and the number is centered
            // inside it.
            Box(
                modifier = Modifier
                    .size(numberSize)
                    .background(
                        color = backgroundColor,
                        shape = numberShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // 去掉字体内边距
                Text(
                    text = number.toString(),
                    style = textStyle.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    ),
                )
            }
        }
    }
}

package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object AppShapes {
    val shapeXSmall = RoundedCornerShape(2.dp)
    val shapeSmall = RoundedCornerShape(4.dp)
    val shapeMedium = RoundedCornerShape(6.dp)
    val shapeLarge = RoundedCornerShape(8.dp)
    val shapeXLarge = RoundedCornerShape(12.dp)
    val shapeXXLarge = RoundedCornerShape(20.dp)
    /**
     * Percent, not dp: 50% corners turn any rectangle into a pill, or a square into a circle.
     */
    val shapePill = RoundedCornerShape(50)

    // The names the Java copy (AppShapes.java) gives the same shapes
    val extraSmallShape = shapeXSmall
    val smallShape = shapeSmall
    val mediumShape = shapeMedium
    val largeShape = shapeLarge
    val extraLargeShape = shapeXLarge
    val hugeShape = shapeXXLarge
    val pillShape = shapePill

    // A bottom sheet's top corners and an input box
    val bottomSheet = shapeXLarge
    val inputField = shapeSmall
}

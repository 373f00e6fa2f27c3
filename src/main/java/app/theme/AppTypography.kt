/*
 * The app's text styles, from the largest to the smallest: title, subtitle, body and label, and
 * caption. Text is dark on the light surfaces; captions are grey.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppTypography {
    val title = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = AppColors.colorPrimaryVariant)
    val subtitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, color = AppColors.colorPrimaryVariant)
    val body = TextStyle(fontSize = 14.sp, color = AppColors.colorPrimaryVariant)
    val label = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = AppColors.colorPrimaryVariant)
    val caption = TextStyle(fontSize = 12.sp, color = AppColors.colorSecondary)

    // Filter drawer: a group's title and its option tabs
    val groupTitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    val tabSelected = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    val tabUnselected = TextStyle(fontSize = 14.sp)

    // Number keyboard: digit keys and the confirm key
    val keyLabel = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Medium)
    val confirmLabel = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium)

    // Start-shift sheet: the staff name, the clock and the amount field
    val userName = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    val timeText = TextStyle(fontSize = 12.sp)
    val inputText = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)

    // Button labels by button size
    val buttonLarge = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    val buttonMedium = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    val buttonSmall = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)

    // The people count in the badge on the big and the small seat icon
    val bigNumberStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    val smallNumberStyle = TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Medium)
}

/*
 * Draws a full-width, 36dp pill-shaped row with a main label, an optional secondary label and a
 * trailing 16dp arrow. The component only reads isExpanded and passes taps to onClick, so the
 * caller holds the expanded state and must pass the new value back in. isEnabled changes the fill,
 * the main text color and the arrow icon together.
 */
package app.report.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.R

/**
 * 下拉按钮组件
 *
 * - 左侧文字 + 右侧箭头（根据状态切换icon）
 * - 宽度铺满
 * - 高度36dp
 */
@Composable
fun DropdownButton(
    modifier: Modifier = Modifier,
    text: String,
    subText: String? = null,
    isExpanded: Boolean,
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // Modifier order matters here. clip comes before background so the white or surface fill
    // follows the pill outline, and the border uses the same shape. padding comes after the click
    // handler, so the 12dp side margins are still tappable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .clip(AppShapes.pillShape)
            .background(
                color = if (isEnabled) Color.White else AppColors.surface
            )
            .border(
                width = 1.dp,
                color = AppColors.disabled,
                shape = AppShapes.pillShape
            )
            .clickableNoIndication {
                onClick()
            }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 使用Row显示主文本和副文本
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The surrounding row takes weight(1f), which gives the texts all width left over
            // after the icon. A long label therefore ends in an ellipsis on one line instead of
            // pushing the arrow off the edge.
            Text(
                text = text,
                style = AppTypography.body.copy(
                    color = if (isEnabled) AppColors.primary else Color(0xFFBFBFBF)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // 副文本（如果有）
            if (!subText.isNullOrBlank()) {
                // Runs only when subText is neither null nor blank, so an empty or whitespace-only
                // value adds no gap or text. The isNullOrBlank check lets subText be used as a
                // non-null String here.
                Text(
                    text = subText,
                    style = AppTypography.caption.copy(
                        color = AppColors.primaryVariant
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Arrow icon
        Image(
            painter = painterResource(
                id = if (!isEnabled) {
                    // The disabled state is checked first, so a disabled button shows this icon
                    // even when isExpanded is true.
                    R.drawable.ic_arrow_down_unselectable
                } else {
                    // When enabled, the arrow points up while expanded and down while collapsed.
                    if (isExpanded) {
                        R.drawable.ic_arrow_up
                    } else {
                        R.drawable.ic_arrow_down
                    }
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}

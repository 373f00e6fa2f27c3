/*
 * Supplies two click modifiers for Compose. clickWithEffect reads raw touch events and keeps a
 * remembered pressed flag, and that flag picks the background and border colors. It calls onClick
 * when the finger lifts, with an optional 800 ms debounce, then clears focus. When disabled it
 * handles no touches and draws only a fixed background and border. clickableNoIndication uses the
 * standard clickable with no indication, so no ripple is drawn.
 */
package app.ui.modifier

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * 支持按下状态、不同颜色和边框的点击效果修饰符
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.clickWithEffect(
    enabled: Boolean = true,
    debounce: Boolean = false,
    backgroundColor: Color? = null,
    defaultBackground: Color = Color.Transparent,
    pressedBackground: Color = AppColors.colorPrimary.copy(alpha = 0.05f),
    borderColor: Color? = null,
    pressedBorderColor: Color? = null,
    borderWidth: Dp = 1.dp,
    shape: Shape = RectangleShape,
    onPressedChange: ((Boolean) -> Unit)? = null,
    onClick: () -> Unit
) = composed {
    // Because this is Compose state, setting it recomposes the modifier, so the background and
    // border colors below follow the press.
    val isPressed = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // The value starts at zero, so with debounce on the first click always passes the 800 ms
    // check.
    val lastClickTime = remember { mutableStateOf(0L) }
    // This color is applied first, so in the enabled branch the pressed or default background
    // added later paints over it; the transparent default leaves it visible.
    var combinedModifier = if (backgroundColor != null) {
        this.background(backgroundColor, shape)
    } else {
        this
    }
    // 只有启用时才设置触摸事件
    if (enabled) {
        // Returning true for ACTION_DOWN claims the gesture, so the later MOVE, UP and CANCEL
        // events for that touch arrive here too.
        combinedModifier = combinedModifier.pointerInteropFilter { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isPressed.value = true
                    onPressedChange?.invoke(isPressed.value)
                    true // 消费触摸事件
                }

                // Lifting the finger ends the press and may fire the click; the release position
                // is not checked.
                MotionEvent.ACTION_UP -> {
                    isPressed.value = false
                    onPressedChange?.invoke(isPressed.value)
                    // 防抖：开启时 800ms 内只触发一次点击
                    if (!debounce || System.currentTimeMillis() - lastClickTime.value >= 800L) {
                        // Example with debounce on: a click accepted at 1000 ms blocks a tap at
                        // 1500 ms, since 500 < 800, and allows one at 1800 ms.
                        onClick()
                        focusManager.clearFocus()
                        // The time is recorded only when a click fires, so a tap skipped by the
                        // debounce does not extend the wait.
                        lastClickTime.value = System.currentTimeMillis()
                    }
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // 我们不根据移动来更改isPressed状态
                    // ACTION_DOWN之后，只要事件传递到此处，isPressed应保持为true
                    // 消费事件，以便持续接收后续事件
                    true
                }

                // A cancelled gesture clears the pressed state without calling onClick.
                MotionEvent.ACTION_CANCEL -> {
                    isPressed.value = false
                    onPressedChange?.invoke(isPressed.value)
                    true
                }

                else -> {
                    // Any other action also clears the press, but returns false so the event is
                    // not consumed.
                    isPressed.value = false
                    onPressedChange?.invoke(isPressed.value)
                    false
                }
            }
        }
            .background(
                color = if (isPressed.value) pressedBackground else defaultBackground,
                shape = shape
            )

        // 应用边框
        if (borderColor != null && pressedBorderColor != null) {
            // In the enabled state a border is drawn only when both border colors are given, and
            // it switches color on press.
            combinedModifier = combinedModifier.border(
                width = borderWidth,
                color = if (isPressed.value) pressedBorderColor else borderColor,
                shape = shape
            )
        }
    } else {
        // When disabled there is no touch handling, so only a fixed background and border remain.
        if (backgroundColor == null) {
            combinedModifier = combinedModifier.background(defaultBackground, shape)
        } else {
            combinedModifier = combinedModifier.background(backgroundColor, shape)
        }

        // 应用边框
        if (borderColor != null) {
            // The disabled border uses borderColor alone and ignores pressedBorderColor.
            combinedModifier = combinedModifier.border(
                width = borderWidth,
                color = borderColor,
                shape = shape
            )
        }
    }

    combinedModifier
}

/**
 * 无水波纹点击扩展函数。
 * 该函数通过使用 [MutableInteractionSource] 并将其应用于 [clickable]
 * 来创建一个自定义的修饰符，以移除默认的 Material 指示（如水波纹）。
 *
 * @param enabled 控件是否启用。当设置为 false 时，该元素的行为就像禁用了一样：它不响应任何用户交互，
 *                如果相关，它会以不同的颜色显示以表示其状态。默认为 true。
 * @param onClickLabel 单击操作的标签。这在生成相关操作时被传递给无障碍服务。它应描述由此元素执行的操作。
 *                     如果为 null，则通常表示没有与向用户描述此单击相关的重要信息，因此在考虑到无障碍服务的情况下，它将被忽略。默认为 null。
 * @param role 此控件代表的 UI 组件的类型，例如单选按钮、复选框或开关。默认为 null。
 * @param onClick 当用户在代表此控件的元素上执行“单击”操作时的回调（例如，当用户点击按钮时）。
 *
 * @return 返回一个 [Modifier] 实例，该实例将扩展其所修饰的组件，使其具有可点击但无水波纹的行为。
 *
 * @see clickable
 * @see MutableInteractionSource
 * @see Modifier.composed
 */
fun Modifier.clickableNoIndication(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = composed {
    // The remembered source stays the same instance across recompositions, and clickable is given
    // it together with a null indication.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null, // 禁用水波纹效果
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = { onClick() }
    )
}

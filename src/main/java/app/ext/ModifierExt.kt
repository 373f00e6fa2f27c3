/*
 * Provides Compose click modifiers. clickWithEffect draws a pressed colour and border from raw
 * touch events and can debounce clicks. clickableNoIndication clicks without any ripple. Both
 * public functions wrap a private composable in composed, so each use site gets its own remembered
 * state. Touch handling passes the remembered pressed flag and last-click time into
 * handleTouchEvent, which flips them as events arrive.
 */
package app.ext

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

fun Modifier.clickWithEffect(
    pressEffect: Boolean = true,
    debounce: Boolean = false,
    backgroundColor: Color? = null,
    defaultColor: Color = Color.Transparent,
    pressedColor: Color = AppColors.dividerAlt.copy(alpha = 0.05f),
    borderColor: Color? = null,
    pressedBorderColor: Color? = null,
    borderWidth: Dp = 1.dp,
    shape: Shape = RectangleShape,
    onPressChanged: ((Boolean) -> Unit)? = null,
    onClick: () -> Unit
): Modifier = composed {
    // Arguments are passed by position, so their order must match the private function's parameter
    // list exactly.
    clickWithEffectModifier(
        backgroundColor,
        shape,
        pressEffect,
        onPressChanged,
        debounce,
        onClick,
        pressedColor,
        defaultColor,
        borderColor,
        pressedBorderColor,
        borderWidth
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Modifier.clickWithEffectModifier(
    backgroundColor: Color?,
    shape: Shape,
    pressEffect: Boolean,
    onPressChanged: ((Boolean) -> Unit)?,
    debounce: Boolean,
    onClick: () -> Unit,
    pressedColor: Color,
    defaultColor: Color,
    borderColor: Color?,
    pressedBorderColor: Color?,
    borderWidth: Dp
): Modifier {
    // An optional fixed background is drawn first, underneath any pressed or default colour added
    // below.
    var basicModifier = this
    backgroundColor?.let { bgColor ->
        basicModifier = basicModifier.background(color = bgColor, shape = shape)
    }
    // Press state and last-click time survive recomposition. Changing pressed triggers
    // recomposition, so the colour and border below update.
    val pressed = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Starting at zero means the first debounced click always fires, because the current time is
    // far more than 800 ms past it.
    val lastClickTime = remember { mutableStateOf(0L) }
    return if (pressEffect) {
        val withInteropFilter = basicModifier.pointerInteropFilter { event ->
            handleTouchEvent(pressed, onPressChanged, debounce, lastClickTime, onClick, focusManager, event)
        }
        withInteropFilter.run {
            background(
                color = if (pressed.value) pressedColor else defaultColor, shape = shape
            )
        }.run {
            // A border is drawn only when both the normal and pressed border colours are given.
            // With just one of them, no border appears.
            if (borderColor != null && pressedBorderColor != null) {
                border(
                    width = borderWidth,
                    color = if (pressed.value) pressedBorderColor else borderColor,
                    shape = shape
                )
            } else this
        }
    } else {
        // Without the press effect, no touch handling is installed here, so onClick is never
        // called on this path; only static colours and borders are drawn.
        basicModifier
            .run {
                backgroundColor?.let { background(color = it, shape = shape) }
                    ?: background(color = defaultColor, shape = shape)
            }
            .run {
                borderColor?.let { border(width = borderWidth, color = it, shape = shape) }
                    ?: this
            }
    }
}

/**
 * Turns raw touch events into press state and clicks. Returning true on DOWN claims the gesture so
 * UP, MOVE and CANCEL reach this handler.
 */
private fun handleTouchEvent(
    pressed: MutableState<Boolean>,
    onPressChanged: ((Boolean) -> Unit)?,
    debounce: Boolean,
    lastClickTime: MutableState<Long>,
    onClick: () -> Unit,
    focusManager: FocusManager,
    event: MotionEvent
): Boolean {
    // Clears focus after the click, for example to close the keyboard, and stamps the time used by
    // debounce.
    fun invokeOnClick() {
        onClick()
        focusManager.clearFocus()
        lastClickTime.value = System.currentTimeMillis()
    }
    return when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            pressed.value = true
            onPressChanged?.invoke(pressed.value)
            true
        }

        // The click fires on UP whatever the MOVE events were, so a finger released after sliding
        // away still clicks.
        MotionEvent.ACTION_UP -> {
            pressed.value = false
            onPressChanged?.invoke(pressed.value)
            if (debounce) {
                // Example: last click at 10000 ms and UP at 10500 gives 500 < 800, so the click is
                // dropped; UP at 10900 gives 900, so it fires.
                if (System.currentTimeMillis() - lastClickTime.value <
                    800L
                ) {
                    return true
                }
                invokeOnClick()
            } else {
                invokeOnClick()
            }
            true
        }

        MotionEvent.ACTION_MOVE -> {
            true
        }

        // CANCEL clears the press without firing a click.
        MotionEvent.ACTION_CANCEL -> {
            pressed.value = false
            onPressChanged?.invoke(pressed.value)
            true
        }

        else -> {
            // Any other action, such as a second pointer, resets the press and returns false, so
            // the event is not consumed.
            pressed.value = false
            onPressChanged?.invoke(pressed.value)
            false
        }
    }
}

fun Modifier.clickableNoIndication(
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = composed {
    clickableNoIndicationModifier(enabled, label, role, onClick)
}

@Composable
private fun Modifier.clickableNoIndicationModifier(
    enabled: Boolean,
    label: String?,
    role: Role?,
    onClick: () -> Unit
): Modifier {
    // Passing indication null removes the ripple. The remembered source stays the same across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = label,
        role = role,
        onClick = onClick
    )
}

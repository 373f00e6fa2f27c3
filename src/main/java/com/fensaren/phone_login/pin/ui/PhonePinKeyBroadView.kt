/*
 * Draws a three-column PIN keypad of digits, a clear key and a back key, and turns each tap into
 * one of three caller callbacks. PhonePinKeyBroadView lays a fixed list of twelve keys into a grid
 * that does not scroll. buildKeyItems decides for each key whether it calls onInput with its
 * digit, onClear or onBack. PinLoginKeyboardItemView draws one round key whose label or icon turns
 * white while the key is pressed; that pressed flag is the only state kept.
 */
package com.fensaren.phone_login.pin.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ext.clickWithEffect
import app.theme.AppTypography
import com.fensaren.phone_login.R

@Composable
fun PhonePinKeyBroadView(
    onInput: (String) -> Unit,
    onBack: () -> Unit,
    onClear: () -> Unit
) {
    // The grid fills this list row by row, so order sets position: index 9 "C" is bottom-left, "0"
    // bottom-middle and "back" bottom-right.
    val keys = listOf(
        "1", "2", "3",
        "4", "5", "6",
        "7", "8", "9",
        "C", "0", "back"
    )
    // Scrolling is turned off so drags on the keypad never move it.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .padding(
                horizontal = 44.dp,
                vertical = 33.dp,
            ),
        horizontalArrangement = Arrangement.Center,
        userScrollEnabled = false,
        content = {
            buildKeyItems(
                keys,
                onBack,
                onClear,
                onInput,
                this@LazyVerticalGrid
            )
        }
    )
}

/**
 * Only the exact strings "back" and "C" are special; every other string goes to onInput unchanged.
 * remember keeps the same click lambda across recompositions until the callback, or for digits the
 * key too, changes.
 */
private fun buildKeyItems(
    keys: List<String>,
    onBack: () -> Unit,
    onClear: () -> Unit,
    onInput: (String) -> Unit,
    content: LazyGridScope
) = content.itemsIndexed(keys) { _, item ->
    when (item) {
        "back" -> PinLoginKeyboardItemView(
            iconRes = R.drawable.ic_pin_key_back_svg,
            onClick = remember(onBack) { { onBack() } }
        )

        "C" -> {
            // "C" is passed as the text argument, so it is drawn as a label like the digits.
            PinLoginKeyboardItemView(
                item,
                onClick = remember(onClear) {
                    { onClear() }
                }
            )
        }

        else -> PinLoginKeyboardItemView(
            text = item,
            onClick = remember(onInput, item) {
                { onInput(item) }
            }
        )
    }
}

@Composable
private fun PinLoginKeyboardItemView(
    text: String? = null,
    iconRes: Int? = null,
    onClick: () -> Unit
) {
    // Set through pressStateUpdate during a press; it only picks the foreground color.
    val pressState = remember { mutableStateOf(false) }
    // Each grid cell is filled, and its 10dp vertical padding gives the spacing between rows.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 0.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Clipping to a circle before the click modifier keeps what that modifier draws inside the
        // 80dp round key.
        val modifier = Modifier
            .size(80.dp)
            .clip(shape = CircleShape)
            .clickWithEffect(
                onPressChanged = { pressed: Boolean ->
                    pressState.value = pressed
                },
                onClick = { onClick() },
                pressedColor = Color(0xFF6291FF),
                backgroundColor = Color.White,
                borderColor = Color(0xFFEEF2FF),
                pressedBorderColor = Color(0xFFEEF2FF),
                borderWidth = 1.5.dp,
                shape = CircleShape,
            )

        Box(
            modifier,
            contentAlignment = Alignment.Center
        ) {
            // A key with no icon shows its text, or an empty label when text is null.
            if (iconRes == null) {
                Text(
                    text ?: "",
                    style = AppTypography.keyLabel.copy(
                        color = if (pressState.value) {
                            Color.White
                        } else {
                            Color(0xFF5A5E68)
                        }
                    )
                )
            } else {
                // The icon is 40dp and tinted with the same two colors as the text labels.
                Image(
                    painterResource(iconRes), contentDescription = null,
                    Modifier.size(40.dp),
                    colorFilter = if (pressState.value) {
                        ColorFilter.tint(Color.White)
                    } else {
                        ColorFilter.tint(Color(0xFF5A5E68))
                    }
                )
            }
        }
    }
}

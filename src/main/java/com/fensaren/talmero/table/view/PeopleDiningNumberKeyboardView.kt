/*
 * Renders a twelve-key numeric pad for entering a party size, built as a three-column lazy grid
 * whose cells all come from one private key composable. The grid routes each key label: digit
 * strings go out through onInput, and the two action labels call onClear or onConfirm. The pad
 * keeps no state of its own, so the caller owns the entered value and reacts to each callback. The
 * hairline gaps between keys are the grid's background showing through the 0.5 dp spacing.
 */
package com.fensaren.talmero.table.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.R
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography

/**
 * A custom number keyboard for people count input.
 *
 * It displays a 3x4 grid of keys with digits and actions (clear, confirm).
 *
 * @param onInput Callback invoked when a numeric key is pressed.
 * @param onConfirm Callback invoked when the "Confirm" key is pressed.
 * @param onClear Callback invoked when the "Clear" key is pressed.
 */
@Composable
fun PeopleDiningNumberKeyboardView(
    onInput: (String) -> Unit,
    onConfirm: () -> Unit,
    onClear: () -> Unit
) {
    // The list is laid out row by row across three fixed columns, so "7", "8", "9" form the top
    // row and "clear", "0", "confirm" the bottom. The strings "clear" and "confirm" are also
    // matched in the when below, so renaming one means changing both places.
    val keys = listOf(
        "7", "8", "9",
        "4", "5", "6",
        "1", "2", "3",
        "clear", "0", "confirm"
    )
    
    // The disabled colour shows through the 0.5 dp gaps and the 0.5 dp top padding, drawing
    // divider lines between keys and one above the first row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.colorDisabled)
            .padding(top = 0.5.dp),
        verticalArrangement = Arrangement.spacedBy(0.5.dp),
        horizontalArrangement = Arrangement.spacedBy(0.5.dp)
    ) {
        // The index is unused, and each key is chosen by its label. The confirm key shows the
        // literal text "confirm".
        itemsIndexed(keys) { _, key ->
            when (key) {
                "clear" -> PeopleDiningNumberKeyboardItemView(
                    iconRes = R.drawable.ic_keyboard_clear,
                    onClick = { onClear() }
                )
                "confirm" -> PeopleDiningNumberKeyboardItemView(
                    text = key,
                    background = AppColors.dividerAlt,
                    textColor = Color.White,
                    onClick = { onConfirm() }
                )
                else -> PeopleDiningNumberKeyboardItemView(
                    text = key,
                    onClick = { onInput(key) }
                )
            }
        }
    }
}

/**
 * Renders a single key item for the custom number keyboard.
 *
 * @param text The text label to display for the key (null if using an icon instead).
 * @param iconRes Optional drawable resource ID for the icon to display.
 * @param background The background color of the key item.
 * @param textColor The color of the text label.
 * @param onClick Callback invoked when the key item is interacted with.
 */
@Composable
private fun PeopleDiningNumberKeyboardItemView(
    text: String? = null,
    iconRes: Int? = null,
    background: Color = Color.White,
    textColor: Color = AppColors.colorPrimaryVariant,
    onClick: () -> Unit
) {
    // Each key fills its cell's width, one third of the grid. With a fixed 60 dp height, the four
    // rows need about 242 dp including the gaps and top padding.
    val modifier = Modifier
        .fillMaxWidth()
        .height(60.dp)
        .background(background)
    // The click handler sits on the whole Box, so the entire key cell is tappable and not just the
    // label or icon.
    Box(
        modifier = modifier.clickableNoIndication(onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        // An icon takes precedence, so any text passed alongside iconRes is ignored.
        if (iconRes == null) {
            // A null text draws an empty label, so a key with neither text nor icon is blank but
            // still clickable.
            Text(text = text ?: "", style = AppTypography.keyLabel.copy(color = textColor))
        } else {
            // The icon is fixed at 32 dp and centred within the 60 dp key.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
        }
    }
}

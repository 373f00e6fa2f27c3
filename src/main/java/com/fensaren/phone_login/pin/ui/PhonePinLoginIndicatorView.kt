/*
 * Draws a centered row of four circular PIN dots from a snapshot list of entered values, and fills
 * each dot black when its slot holds a non-blank value. The row reads the list by index and passes
 * each slot's value to the item composable, which alone decides filled or empty. Reading the
 * SnapshotStateList during composition makes edits to it redraw the dots.
 */
package com.fensaren.phone_login.pin.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun PhonePinLoginIndicatorView(
    inputPinCodeList: SnapshotStateList<String>,
) {
    // Dots sit 16dp apart and stay centered at any width; list entries past index 3 are never
    // read.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Always four dots; missing entries show as empty
        repeat(4) { index ->
            PinLoginIndicatorItemView(
                pinCode = inputPinCodeList.getOrNull(index),
                isNotLast = index != inputPinCodeList.lastIndex,
            )
        }
    }
}

@Composable
fun PinLoginIndicatorItemView(
    pinCode: String?,
    isNotLast: Boolean,
) {
    Box(
        modifier = Modifier.size(16.dp)
            .border(
                width = 1.dp,
                color = AppColors.colorDisabled,
                shape = CircleShape,
            )
            .background(AppColors.colorWhite, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // Null, empty or whitespace-only entries leave the dot white; for example, ["1", "", null]
        // fills only the first dot.
        if (!pinCode.isNullOrBlank()) {
            // The fill matches the outer 16dp size, so it covers the whole white background.
            Box(
                modifier = Modifier.size(16.dp)
                    .background(Color.Black, shape = CircleShape)
            )
        }
    }
}

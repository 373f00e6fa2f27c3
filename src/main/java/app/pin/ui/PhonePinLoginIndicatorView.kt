/*
 * Draws a row of four circular PIN indicators and fills one dot for each entered character.
 * indicatorRow reads the shared SnapshotStateList of entries and gives each slot its entry, or
 * null past the list's end, to indicatorItem, which draws the outlined white circle and the black
 * dot. Because the list is snapshot state, adding or removing entries recomposes the row.
 */
package app.pin.ui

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
fun indicatorRow(inputPinCodeList:SnapshotStateList<String>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The slot count is fixed at four whatever the list size, so entries past index 3 are
        // never shown; a two-entry list gives two filled and two empty circles.
        for (index in 0 until 4) {
            indicatorItem(
                inputPinCodeList.getOrNull(index),
                index != inputPinCodeList.lastIndex
            )
        }
    }
}

@Composable
private fun indicatorItem(n: String?,isNotLast: Boolean) {
    Box(
        modifier = Modifier
            .size(16.dp)
            .border(
                width = 1.dp,
                color = AppColors.colorDisabled,
                shape = CircleShape
            )
            .background(
                AppColors.colorWhite,
                CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // A null slot or a blank string leaves the empty outlined circle, and any other text shows
        // only the dot, never the character.
        n?.let {
            if (!n.isBlank())
                // The dot is the same 16dp as its parent, so it fills the whole circle.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .background(
                            color = Color.Black,
                            shape = CircleShape
                        )
                )
        }
    }
}

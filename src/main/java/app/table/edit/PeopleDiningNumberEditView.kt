/*
 * Shows a panel for entering how many people are dining at a table. It has a header with the table
 * number and the current count, a row for a limit warning, and a keypad wired to three handlers.
 * Typed digits collect in a state list; while it is empty, the header shows defaultNumber instead.
 * Confirm sends either the default or the typed value to onConfirm. Typed digits are dropped
 * whenever the sheet stops being visible, so reopening starts from the default again.
 */
package app.table.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.R

@Composable
fun PeopleDiningNumberEditView(
    defaultNumber: Int,
    tableNumber: String,
    sheetState: ModalBottomSheetState,
    onConfirm: (Int) -> Unit
) {
    // Digits are kept in the order typed and joined with no separator, so [1, 2] shows and parses
    // as 12. Because this is a snapshot state list, each change recomposes the header text.
    val selectedNumbers = remember { mutableStateListOf<Int>() }
    // Only a confirm with an out-of-range value turns this on; a new digit or the clear key turns
    // it off.
    val showLimitTip = remember { mutableStateOf(false) }

    // Keyed on visibility, so the effect reruns on every show and hide, but only the hide case
    // clears the digits.
    LaunchedEffect(sheetState.isVisible) {
        if (!sheetState.isVisible) {
            selectedNumbers.clear()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp - 8.dp)
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .background(
                    color = AppColors.getColorGray(),
                    shape = AppShapes.getShapeSmall()
                )
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_table_number),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                )
                Text(
                    text = tableNumber,
                    style = AppTypography.getHeadline().copy(
                        color = AppColors.getColorPrimaryVariant()
                    )
                )
            }
            Text(
                text = if (selectedNumbers.isEmpty()) defaultNumber.toString() else selectedNumbers.joinToString(
                    ""
                ),
                style = AppTypography.getCaption().copy(
                    color = AppColors.getColorPrimaryVariant()
                )
            )
        }
        // 异常提示
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showLimitTip.value) {
                Text(
                    text = stringResource(id = R.string.seat_order_people_number_limit_tips),
                    style = AppTypography.getBody().copy(
                        color = AppColors.getColorOnPrimary()
                    )
                )
            }
        }

        // A leading 0 is ignored, so entries never start with zero, and presses after two digits
        // are ignored. Each accepted key is parsed with toInt and stored as one digit.
        val onKeyPressed: (String) -> Unit = { key ->
            if (selectedNumbers.isEmpty() && key == "0") {
                // 人数不能以0开头
            } else if (selectedNumbers.size < 2) {
                selectedNumbers.add(key.toInt())
                showLimitTip.value = false
            }
        }

        // With no digits typed, defaultNumber is sent as is, without the range check. Otherwise,
        // for example, [4, 5] becomes 45, which lies in 1..99 and goes to onConfirm. A value
        // outside that range shows the tip and keeps the typed digits.
        val onConfirmPressed: () -> Unit = {
            if (selectedNumbers.isEmpty()) {
                onConfirm(defaultNumber)
            } else {
                val number = selectedNumbers.joinToString("").toInt()
                if (number !in 1..99) {
                    showLimitTip.value = true
                } else {
                    onConfirm(number)
                }
            }
        }

        // Emptying the list brings the header back to showing defaultNumber.
        val onClearPressed: () -> Unit = {
            selectedNumbers.clear()
            showLimitTip.value = false
        }

        // The handlers are passed by position, so their order must match the keyboard's
        // parameters: key, confirm, clear.
        PeopleDiningNumberKeyboardView(onKeyPressed, onConfirmPressed, onClearPressed)
    }
}

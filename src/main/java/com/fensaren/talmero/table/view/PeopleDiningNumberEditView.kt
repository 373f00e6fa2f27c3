/*
 * Shows a keypad-driven editor for the number of diners at a table, meant to sit inside a modal
 * bottom sheet. Typed digits are held in a state list that the header text, the keypad callbacks
 * and the sheet-visibility effect all read or change. The header shows the table number and either
 * the typed digits or the default count. Digit entry rejects a leading zero and stops at two
 * digits. Enter confirms the default when nothing was typed, otherwise the typed value if it lies
 * in 1..99, or else it shows the limit message.
 */
package com.fensaren.talmero.table.view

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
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
    defaultPeople: Int,
    tableNumber: String,
    sheetState: ModalBottomSheetState,
    onConfirm: (people: Int) -> Unit
) {
    // Each entry is one keypad value and the list never grows past two, so joining them yields at
    // most a two-digit number.
    val txtPeople = remember { mutableStateListOf<Int>() }
    // Set only by Enter for a value outside 1..99; typing a digit or resetting clears it.
    val isOutOfRange = remember { mutableStateOf(false) }

    // Keyed on visibility, so it reruns whenever the sheet opens or closes; clearing on close
    // makes the next opening start from the default count again.
    LaunchedEffect(sheetState.isVisible) {
        if (!sheetState.isVisible) {
            txtPeople.clear()
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp)
                .background(AppColors.colorGray, AppShapes.smallShape)
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_table_number),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    text = tableNumber,
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
            }
            // With no digits typed the default count shows; digits [1, 2] show "12".
            Text(
                text = if (txtPeople.isEmpty()) defaultPeople.toString() else txtPeople.joinToString(""),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            )
        }
        // The message row keeps a fixed 24dp height even when empty, so the keypad below does not
        // jump when the message appears.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isOutOfRange.value) {
                Text(
                    text = stringResource(R.string.seat_order_people_number_limit_tips),
                    style = AppTypography.caption.copy(
                        color = AppColors.colorOnPrimary
                    ),
                )
            }
        }
        PeopleDiningNumberKeyboardView(
            onInput = { numberString ->
                if(txtPeople.isEmpty()&&numberString=="0"){
                    return@PeopleDiningNumberKeyboardView
                }
                if (txtPeople.size >= 2) {
                    return@PeopleDiningNumberKeyboardView
                }
                txtPeople.add(numberString.toInt())
                isOutOfRange.value = false
            },
            onConfirm = {
                if (txtPeople.isEmpty()) {
                    // Pressing Enter without typing confirms the unchanged default.
                    onConfirm(defaultPeople)
                } else {
                    // The digits are read as one decimal number, e.g. [2, 5] becomes 25.
                    val p = txtPeople.joinToString("").toInt()
                    // A value outside 1..99 sets the flag and does not call onConfirm, so the
                    // sheet's caller never receives it.
                    if (p !in 1..99) {
                        isOutOfRange.value = true
                    } else {
                        onConfirm(p)
                    }
                }
            },
            onClear = {
                txtPeople.clear()
                isOutOfRange.value = false
            }
        )
    }
}

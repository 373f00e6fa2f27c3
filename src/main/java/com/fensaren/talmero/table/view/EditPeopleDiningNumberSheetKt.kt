/*
 * Builds a bottom sheet for editing how many people are dining at a table. The outer composable
 * gives CommonModalBottomSheetLayout both the sheet body and the caller's own screen content, and
 * each lambda receives a ModalBottomSheetState and CoroutineScope. The sheet body uses them to
 * hide itself after a confirmed choice. The body shows a title and leaves number entry to
 * PeopleDiningNumberEditView.
 */
package com.fensaren.talmero.table.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * peopleNumber and tableNumber are passed through unchanged, and the sheet keeps no state of its
 * own.
 */
@Composable
fun EditPeopleDiningNumberSheetView(
    peopleNumber : Int,
    tableNumber : String,
    onConfirm : (number: Int) -> Unit,
    content: @Composable (state: ModalBottomSheetState, scope: CoroutineScope) -> Unit,
    ){
    CommonModalBottomSheetLayout(
        sheetContent = {
            state,scope -> EditPeopleDiningNumberSheetContentView(peopleNumber,tableNumber,onConfirm,state,scope)
        },
        content = content
    )
}

@Composable
fun EditPeopleDiningNumberSheetContentView(
    peopleNumber : Int,
    tableNumber : String,
    onConfirm : (number: Int) -> Unit,
    state: ModalBottomSheetState,
    scope: CoroutineScope
) {
    // spacedBy(12.dp) sets the gap between the title and the editor.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
        , verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ){
        // The title has no bottom padding because the column spacing already provides it.
        Text(
            text = stringResource(R.string.seat_order_select_people_number),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )

        // Confirming passes the number on and then closes the sheet.
        PeopleDiningNumberEditView(
            peopleNumber,tableNumber,state,onConfirm = {
                onConfirm(it)
                scope.launch { state.hide() } })
    }
}

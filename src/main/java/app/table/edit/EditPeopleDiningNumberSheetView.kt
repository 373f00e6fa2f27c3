/*
 * Builds a bottom sheet for changing the number of diners at a table.
 * EditPeopleDiningNumberSheetView gives CommonModalBottomSheetLayout the sheet body and passes the
 * caller's content through as the layout's content. The body shows a title and hands the number
 * picker to PeopleDiningNumberEditView. A confirmed number reaches onConfirm before the sheet is
 * hidden.
 */
package app.table.edit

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
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Needs the same state and scope as the enclosing layout. The state is handed to the picker and
 * hidden after a confirm, and the scope runs that hide.
 */
@Composable
fun EditPeopleDiningNumberSheetContentView(
    peopleNumber: Int,
    tableNumber: String,
    onConfirm: (Int) -> Unit,
    state: ModalBottomSheetState,
    scope: CoroutineScope
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.seat_order_select_people_number),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 24.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )

        // The picker starts at peopleNumber, and tableNumber and the sheet state are passed
        // through unchanged.
        PeopleDiningNumberEditView(
            defaultNumber = peopleNumber,
            tableNumber = tableNumber,
            sheetState = state,
            onConfirm = {
                onConfirm(it)
                scope.launch {
                    // onConfirm has already returned by this point. hide is a suspend call, so it
                    // is launched in scope, and the sheet closes after the caller has the new
                    // number.
                    state.hide()
                }
            })
    }
}

@Composable
fun EditPeopleDiningNumberSheetView(
    peopleNumber: Int, tableNumber: String, onConfirm: (Int) -> Unit,
    content: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit
) {
    // The layout supplies sheetState and scope to the sheet body, which forwards them along with
    // the three caller values.
    CommonModalBottomSheetLayout(sheetContent = { sheetState, scope ->
        EditPeopleDiningNumberSheetContentView(
            peopleNumber,
            tableNumber,
            onConfirm,
            sheetState,
            scope
        )
    }, content = content)
}

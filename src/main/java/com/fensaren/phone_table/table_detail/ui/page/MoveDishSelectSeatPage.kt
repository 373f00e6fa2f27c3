/*
 * Shows the seat-picking screen for moving dishes: a Scaffold holding a hint strip above a seat
 * list, plus a loading overlay. All state comes from MoveDishSelectSeatViewModel. selectType picks
 * the hint text, filteredSeats feeds the list, and taps go back through onSeatClick. The page only
 * reads and forwards; it holds no state of its own.
 */
package com.fensaren.phone_table.table_detail.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import app.table.edit.SeatSheetContent
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonLoadingTipsView
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectSeatViewModel

@Composable
fun MoveDishSelectSeatPage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the page and
    // its content share one view model that outlives recomposition.
    val vm: MoveDishSelectSeatViewModel = viewModel()

    Scaffold(
        topBar = { CommonAppBar(title = stringResource(R.string.phone_move_dish)) },
        backgroundColor = AppColors.colorGray,
        content = { paddings ->
            MoveDishSelectSeatContent(vm, paddings)
        }
    )

    // The loading tips view is emitted only while loadingState.value is true, checked again on
    // each recomposition. It sits alongside the Scaffold rather than replacing it.
    if (vm.loadingState.value) {
        CommonLoadingTipsView(text = stringResource(R.string.common_loading))
    }
}

@Composable
private fun MoveDishSelectSeatContent(
    vm: MoveDishSelectSeatViewModel,
    padding: PaddingValues
) {

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(Color(0xFFEEF5FF))
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Only the exact value "select_src_seat" gives the source-seat prompt; any other
            // selectType value shows the target-seat prompt.
            Text(
                text = stringResource(
                    if (vm.selectType == "select_src_seat") R.string.phone_move_dish_select_seat_src
                    else R.string.phone_move_dish_select_seat_target
                ),
                style = AppTypography.body.copy(color = AppColors.dividerAlt)
            )
        }
        // The list shows vm.filteredSeats as given, and the clicked seat is passed unchanged to
        // vm.onSeatClick, which decides what the selection does.
        SeatSheetContent(
            seatList = vm.filteredSeats,
            onSelected = { vm.onSeatClick(it) }
        )
    }
}

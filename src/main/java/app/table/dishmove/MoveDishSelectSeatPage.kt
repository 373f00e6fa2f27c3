/*
 * Shows the seat picker for moving a dish: a top bar, a tinted header, a seat sheet and an
 * optional loading view. The page state comes from MoveDishSelectSeatViewModel. Its selectType
 * picks the header text, its seatOptions fill the sheet, and each tap goes back to it through
 * onSeatClicked. Its loading flag decides whether the loading view is shown.
 */
package app.table.dishmove

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.fensaren.talmero.ui.view.CommonLoadingTipsView
import app.table.edit.SeatSheetContent
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectSeatViewModel

/**
 * The Scaffold content lambda discards its padding argument as "_", which this lint suppression
 * allows.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun MoveDishSelectSeatPage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // keep using the same state.
    val vm: MoveDishSelectSeatViewModel = viewModel()
    Scaffold(
        topBar = selectSeatPageLambda,
        backgroundColor = AppColors.colorGray,
        content = { _ ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Fixed 40dp light-blue strip with 16dp side padding that holds the source or
                // target header.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(Color(0xffeef5ff))
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Header text depends on whether the source or the target seat is being chosen
                    Text(
                        text = stringResource(if (vm.selectType == "select_src_seat") R.string.phone_move_dish_select_seat_src else R.string.phone_move_dish_select_seat_target),
                        style = AppTypography.headerTextStyle().copy(color = AppColors.colorPrimary)
                    )
                }
                // The tapped seat option is passed straight to the view model, which decides what
                // the choice does.
                SeatSheetContent(seatOptions = vm.seatOptions, click = {
                    vm.onSeatClicked(it)
                })
            }
        }
    )
    // Emitted after the Scaffold, and only while loading.value is true.
    if (vm.loading.value) {
        CommonLoadingTipsView(stringResource(id = R.string.common_loading))
    }
}

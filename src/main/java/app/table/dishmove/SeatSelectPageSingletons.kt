/*
 * Holds one shared composable lambda for the seat page that draws an app bar with 1 dp elevation
 * titled with the move-dish string.
 */
package app.table.dishmove

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.R

internal object SeatSelectPageSingletons {
    val selectSeatPageLambda: @Composable () -> Unit = {
        CommonAppBar(title = stringResource(R.string.phone_move_dish), elevation = 1.dp)
    }
}

/*
 * Holds a composable lambda that renders only a common app bar, titled with the select_product
 * string resource and drawn at 1 dp elevation.
 */
package app.compose.kitchen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.R

object KitchenSelectDishComposables {
    val content: @Composable () -> Unit = {
        CommonAppBar(
            title = stringResource(R.string.select_product),
            elevation = 1.dp,
        )
    }
}

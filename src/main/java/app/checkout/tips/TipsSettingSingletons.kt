/*
 * Holds one shared composable lambda that draws the common app bar with the localized setting
 * title and 1dp elevation.
 */
package app.checkout.tips

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.R

object TipsSettingSingletons {
    val settingLambda: @Composable () -> Unit = {
        CommonAppBar(
            title = stringResource(R.string.setting),
            elevation = 1.dp,
        )
    }
}

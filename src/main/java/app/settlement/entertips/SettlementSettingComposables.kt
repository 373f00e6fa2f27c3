/*
 * Stores the app bar for the auto settlement page as a composable lambda with a 1dp elevation.
 */
package app.settlement.entertips

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.R

// Composable title content for the settlement setting page
object SettlementSettingComposables {
  /**
   * This can only be invoked inside composition, because stringResource resolves the title there.
   */
  val settingLambda: @Composable () -> Unit = {
      CommonAppBar(title = stringResource(R.string.settlement_auto_settlement), elevation = Dp(1f))
  }
}

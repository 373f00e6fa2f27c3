package app.settlement.entertips

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.R

// Composable title content for the save/edit tips preview page
object SaveEditTipsPreviewComposables {
  /**
   * stringResource resolves at composition, so the text follows the current locale and
   * configuration.
   */
  val previewLambda: @Composable () -> Unit = {
      CommonAppBar(title = stringResource(R.string.phone_tips_edit_preview), elevation = Dp(1f))
  }
}

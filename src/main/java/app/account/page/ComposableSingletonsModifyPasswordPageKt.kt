/*
 * Holds the modify-password page's top bar as one shared composable lambda, showing the common app
 * bar with the manage-account title at 1 dp elevation.
 */
package app.account.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_manage.R

object ComposableSingletonsModifyPasswordPageKt {
    /** Top bar of the modify-password page. */
    val topBar: @Composable () -> Unit = {
        CommonAppBar(title = stringResource(R.string.manage_account), elevation = 1.dp)
    }
}

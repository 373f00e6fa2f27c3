package accountdelete.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_manage.R

/**
 * The title content is kept as one lambda in this object, so each composition reuses the same
 * instance.
 */
internal object SettingPageSingletons {
    // <editor-fold defaultstate="collapsed" desc="Compose Lambdas">
// Start of Composable lambdas
    val lambda1: @Composable () -> Unit = {
            CommonAppBar(
                title = stringResource(id = R.string.manage_settings),
                elevation = 1.dp,
            )
    }

// End of Composable lambdas
// </editor-fold>
}

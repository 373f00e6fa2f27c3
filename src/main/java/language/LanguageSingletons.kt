/*
 * Holds a composable lambda drawing the common app bar titled with the manage-language string
 * resource.
 */
package language

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_manage.R

object LanguageSingletons {
    val languageLabelLambda = @Composable {
        CommonAppBar(title = stringResource(R.string.manage_language))
    }
}

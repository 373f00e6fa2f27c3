package language

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.common.view.AppText
import com.fensaren.phone_manage.R

object LanguageSingletons {
    /**
     * One shared lambda, so every caller passes the same instance.
     */
    val languageLabelLambda = @Composable {
        AppText(text = stringResource(R.string.manage_language))
    }
}

/*
 * Holds the login page as two composable lambdas, one plain and one wrapped in a window-insets
 * provider so the page can read system insets.
 */
package app.login.ui

import androidx.compose.runtime.Composable
import com.google.accompanist.insets.ProvideWindowInsets
import com.fensaren.phone_login.password.ui.page.LoginPage

object LoginComposables {
    val loginPageContent: (@Composable () -> Unit) = @Composable {
        LoginPage()
    }
    val insetsContent:@Composable () -> Unit = @Composable {
        ProvideWindowInsets(content = loginPageContent)
    }
}

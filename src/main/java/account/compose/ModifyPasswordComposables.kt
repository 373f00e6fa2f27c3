package account.compose

import androidx.compose.runtime.Composable
import accountpage.modifyPasswordPage

/**
 * Kept as a value so callers can pass the page as content directly.
 */
val modifyPasswordLambda: @Composable () -> Unit = {
    modifyPasswordPage()
}

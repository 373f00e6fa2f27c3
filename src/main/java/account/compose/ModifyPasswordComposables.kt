/*
 * Holds a parameterless composable lambda that renders the password change page.
 */
package account.compose

import androidx.compose.runtime.Composable
import app.account.page.ModifyPasswordPage

val modifyPasswordLambda: @Composable () -> Unit = {
    ModifyPasswordPage()
}

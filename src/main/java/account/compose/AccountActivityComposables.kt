/*
 * Holds a parameterless composable lambda that renders the account page.
 */
package account.compose

import androidx.compose.runtime.Composable
import app.account.page.AccountPage

val accountActivityLambda: @Composable () -> Unit = {
    AccountPage()
}

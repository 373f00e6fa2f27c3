/*
 * Exposes the PIN login page as one stored composable lambda.
 */
package app.login.ui2

import androidx.compose.runtime.Composable
import app.pin.ui.PinLoginPage

object PinLoginSingletons {
    val pinLoginScreen: @Composable () -> Unit = @Composable {
        PinLoginPage()
    }
}

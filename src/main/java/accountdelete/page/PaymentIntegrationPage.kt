/*
 * Shows the payment integration screen by passing stored top bar, bottom bar and body lambdas to a
 * Scaffold with a white background.
 */
package accountdelete.page

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun PaymentIntegrationPage() {
    Scaffold(
        topBar = PaymentIntegrationPageSingletons.topBar,
        bottomBar = PaymentIntegrationPageSingletons.bottomBar,
        backgroundColor = Color.White,
        content = PaymentIntegrationPageSingletons.content
    )
}

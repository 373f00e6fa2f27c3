/*
 * Holds one reusable composable lambda that renders PaymentIntegrationPage without arguments.
 */
package compose.singletons

import accountdelete.page.PaymentIntegrationPage
import androidx.compose.runtime.Composable

object PaymentIntegrationSingletons {
    val lambda1: @Composable () -> Unit = {
        PaymentIntegrationPage()
    }
}

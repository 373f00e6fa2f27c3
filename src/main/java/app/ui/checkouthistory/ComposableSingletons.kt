/*
 * Holds one cached composable lambda that renders CheckoutHistoryPage, so the same lambda instance
 * is reused across compositions.
 */
package app.ui.checkouthistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.fensaren.zenritra.cymera.ui.page.CheckoutHistoryPage

internal object ComposableSingletons {
    val checkoutHistoryLambda = composableLambdaInstance(1471499283, false, @Composable {
        CheckoutHistoryPage()
    })
}

/*
 * Holds composable lambdas as object properties, so the same lambda instance is reused wherever it
 * is referenced.
 */
package app.callservice

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.callservice.ui.CallServiceNotificationView

object ComposableSingletons {

    /**
     * Emits no UI.
     */
    val placeholderLambda = @Composable {
    }

    val boxLambda = @Composable {
        // Fills the available space and pins the notification view to the top-start corner.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            CallServiceNotificationView()
        }
    }
}

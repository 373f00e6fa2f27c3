/*
 * Wraps CallServiceContent in a full-size Box aligned to the top start. Because the object defines
 * an invoke operator, callers can write BoxContentLambda() like a composable function call.
 */
package app.callservice.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.callservice.content.CallServiceContent

object BoxContentLambda {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            CallServiceContent()
        }
    }
}

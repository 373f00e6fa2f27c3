package app.common.view

import androidx.compose.runtime.Composable

/**
 * One object instance, so every caller passes the identical lambda reference.
 */
object CommonButtonSingletons {

    /** Shared empty composable content for buttons. */
    val buttonLambda: @Composable () -> Unit = {}
}

package app.common.view

import androidx.compose.runtime.Composable

/**
 * Holds a single shared empty composable lambda.
 */
object CommonEmptySingletons {
    /**
     * Created once, so every use shares this instance rather than allocating another.
     */
    val emptyLambda: @Composable () -> Unit = {}
}

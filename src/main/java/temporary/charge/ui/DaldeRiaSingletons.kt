/*
 * Holds a single composable lambda that renders DaldeRiaPage when invoked.
 */
package temporary.charge.ui

import androidx.compose.runtime.Composable
import dalderia.DaldeRiaPage

object DaldeRiaSingletons {
    val composableLambda: @Composable () -> Unit = {
        DaldeRiaPage()
    }
}

/*
 * Holds a single composable lambda that renders AccountDeletePage with no arguments.
 */
package compose.singletons

import accountdelete.page.AccountDeletePage
import androidx.compose.runtime.Composable

object AccountDeleteSingletons {
    val lambda1: @Composable () -> Unit = {
        AccountDeletePage()
    }
}

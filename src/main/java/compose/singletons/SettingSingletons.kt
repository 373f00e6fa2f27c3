/*
 * Holds a single composable lambda that renders SettingPage with no arguments.
 */
package compose.singletons

import accountdelete.page.SettingPage
import androidx.compose.runtime.Composable

object SettingSingletons {
    val lambda1: @Composable () -> Unit = {
        SettingPage()
    }
}

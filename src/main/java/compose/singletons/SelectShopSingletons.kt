/*
 * Holds one reusable composable lambda that shows SelectShopPage without passing arguments.
 */
package compose.singletons

import androidx.compose.runtime.Composable
import com.fensaren.phone_manage.manage.ui.page.SelectShopPage

object SelectShopSingletons {
    val lambda1: @Composable () -> Unit = {
        SelectShopPage()
    }
}

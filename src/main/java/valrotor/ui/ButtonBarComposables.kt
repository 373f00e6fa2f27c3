/*
 * Holds six composable item bodies that each draw an identical gray divider one dp thick; their
 * LazyItemScope receiver lets any of them be passed as the content of an item in a lazy list.
 */
package valrotor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object ButtonBarComposables {
    /**
     * Being a val on an object, each lambda is built once and the same instance is reused wherever
     * it is passed.
     */
    val lambda1: @Composable (LazyItemScope.() -> Unit) = {
        Divider(
            color = AppColors.colorGray,
            thickness = 1.dp
        )
    }

    val lambda2: @Composable (LazyItemScope.() -> Unit) = {
        Divider(
            color = AppColors.colorGray,
            thickness = 1.dp
        )
    }

    val lambda3: @Composable (LazyItemScope.() -> Unit) = {
        Divider(
            color = AppColors.colorGray,
            thickness = 1.dp
        )
    }

    val lambda4: @Composable (LazyItemScope.() -> Unit) = {
        Divider(
            color = AppColors.colorGray,
            thickness = 1.dp
        )
    }

    val lambda5: @Composable (LazyItemScope.() -> Unit) = {
        Divider(
            color = AppColors.colorGray,
            thickness = 1.dp
        )
    }

    /**
     * The thickness is in dp, so its pixel height scales with screen density.
     */
    val lambda6: @Composable (LazyItemScope.() -> Unit) = {
        Divider(
            color = AppColors.colorGray,
            thickness = 1.dp
        )
    }
}

/*
 * Exposes a composable lambda that renders the special discount page when a host invokes it.
 */
package app.checkout.ui

import androidx.compose.runtime.Composable
import com.fensaren.zenritra.special_discount.ui.page.SpecialDiscountPage

/**
 * 特别折让 Compose 页面提供者
 */
object SpecialDiscountComposables {

    val specialDiscountLambda: @Composable () -> Unit = {
        SpecialDiscountPage()
    }
}

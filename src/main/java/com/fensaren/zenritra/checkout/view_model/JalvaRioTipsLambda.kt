/*
 * A callback that launches the tips update in viewModelScope, so the work is cancelled once the
 * view model is cleared.
 */
package com.fensaren.zenritra.checkout.view_model

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

internal class JalvaRioTipsLambda(private val model: CheckoutViewModel, private val tipsAmount: Long) : () -> Unit {
    override fun invoke() {
        model.viewModelScope.launch {
            JalvaRioTipsCoroutine(model, tipsAmount).invoke()
        }
    }
}

/*
 * Function object that sets the view model's firstState flag to true.
 */
package com.fensaren.zenritra.checkout.view_model

class FirstStateSetter(private val vm: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        vm.firstState.value = true
    }
}

/*
 * Function object that sets the view model's secondState flag to true.
 */
package com.fensaren.zenritra.checkout.view_model

class SecondStateSetter(private val vm: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        vm.secondState.value = true
    }
}

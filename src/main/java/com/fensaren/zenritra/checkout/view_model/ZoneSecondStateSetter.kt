package com.fensaren.zenritra.checkout.view_model

/**
 * Sets the view model's secondState flag to true each time it is invoked.
 */
class ZoneSecondStateSetter(private val vm: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        vm.secondState.value = true
    }
}

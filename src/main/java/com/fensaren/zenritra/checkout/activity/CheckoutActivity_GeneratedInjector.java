/*
 * Injection contract that Hilt_CheckoutActivity calls on its component to fill a CheckoutActivity.
 */
package com.fensaren.zenritra.checkout.activity;

public interface CheckoutActivity_GeneratedInjector {
    void inject(CheckoutActivity activity);
}

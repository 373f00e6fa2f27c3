/*
 * Injection contract that Hilt_CheckoutHistoryActivity calls on its component to fill a CheckoutHistoryActivity.
 */
package com.fensaren.zenritra.cymera.activity;

public interface CheckoutHistoryActivity_GeneratedInjector {
    void inject(CheckoutHistoryActivity activity);
}

/*
 * Injection entry point the matching base activity casts its component to.
 */
package com.fensaren.phone_order.open_price.activity;

public interface OpenPriceDishConfirmComponent {
    void inject(OpenPriceDishConfirmActivity object);
}

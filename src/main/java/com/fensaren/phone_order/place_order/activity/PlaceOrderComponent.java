/*
 * Injection method the base activity calls on its cast generated component.
 */
package com.fensaren.phone_order.place_order.activity;

public interface PlaceOrderComponent {
    void inject(PlaceOrderActivity object);
}

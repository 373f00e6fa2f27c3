/*
 * Lets the Hilt component inject fields into a SubOrderDetailActivity.
 */
package com.fensaren.phone_order.fenveno.activity;

public interface SubOrderDetailActivityInjector {
    void inject(SubOrderDetailActivity activity);
}

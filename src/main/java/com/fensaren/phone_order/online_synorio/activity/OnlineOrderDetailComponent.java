/*
 * Injection entry point the base activity casts its generated component to.
 */
package com.fensaren.phone_order.online_synorio.activity;

public interface OnlineOrderDetailComponent {
    void inject(OnlineOrderDetailActivity object);
}

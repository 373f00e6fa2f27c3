/*
 * Declares inject for ConfirmOrderActivity; Hilt_ConfirmOrderActivity casts its generated
 * component to this interface.
 */
package com.fensaren.phone_order.confirm_order.activity;

public interface ConfirmOrderActivityInjector {
    void inject(ConfirmOrderActivity confirmOrderActivity);
}

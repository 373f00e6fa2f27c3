/*
 * Declares inject for CrmVipCouponSendListActivity; its Hilt_ base class casts the component to
 * this interface.
 */
package com.fensaren.phone_order.cylatro.activity;

public interface CrmVipCouponSendListActivityInjector {
    void inject(CrmVipCouponSendListActivity crmVipCouponSendListActivity);
}

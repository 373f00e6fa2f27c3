/*
 * Declares inject for CrmVipRedeemActivity; Hilt_CrmVipRedeemActivity casts its generated
 * component to this interface.
 */
package com.fensaren.phone_order.cylatro.activity;

public interface CrmVipRedeemActivityInjector {
    void inject(CrmVipRedeemActivity crmVipRedeemActivity);
}

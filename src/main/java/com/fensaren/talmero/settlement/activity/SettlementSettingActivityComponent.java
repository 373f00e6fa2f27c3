/*
 * Declares inject; Hilt_SettlementSettingActivity casts its component to this type first.
 */
package com.fensaren.talmero.settlement.activity;

public interface SettlementSettingActivityComponent {
    void inject(SettlementSettingActivity settlementSettingActivity);
}

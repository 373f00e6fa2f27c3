/*
 * Declares inject; Hilt_SettlementActivity casts its component to this single-method type.
 */
package com.fensaren.talmero.settlement.activity;

public interface SettlementActivityComponent {
    void inject(SettlementActivity settlementActivity);
}

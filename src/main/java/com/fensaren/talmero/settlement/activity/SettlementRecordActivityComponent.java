/*
 * Declares inject; Hilt_SettlementRecordActivity casts its component to this type first.
 */
package com.fensaren.talmero.settlement.activity;

public interface SettlementRecordActivityComponent {
    void inject(SettlementRecordActivity settlementRecordActivity);
}

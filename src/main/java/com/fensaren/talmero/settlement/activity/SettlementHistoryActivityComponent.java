/*
 * Cast target in Hilt_SettlementHistoryActivity.inject for injecting a SettlementHistoryActivity.
 */
package com.fensaren.talmero.settlement.activity;

public interface SettlementHistoryActivityComponent {
    void inject(SettlementHistoryActivity settlementHistoryActivity);
}

/*
 * Declares the single call that Hilt_HistoryOnlineOrderDetailActivity.inject makes, passing the
 * activity in.
 */
package com.fensaren.phone_order.garvevex.activity;

public interface HistoryOnlineOrderDetailInjector {
   void injectHistoryOnlineOrderDetailActivity(HistoryOnlineOrderDetailActivity activity);
}

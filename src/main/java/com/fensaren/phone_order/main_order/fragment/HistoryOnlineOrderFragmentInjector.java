/*
 * Declares the call that Hilt_HistoryOnlineOrderFragment.inject makes to hand over the fragment.
 */
package com.fensaren.phone_order.main_order.fragment;

public interface HistoryOnlineOrderFragmentInjector {
   void injectHistoryOnlineOrderFragment(HistoryOnlineOrderFragment fragment);
}

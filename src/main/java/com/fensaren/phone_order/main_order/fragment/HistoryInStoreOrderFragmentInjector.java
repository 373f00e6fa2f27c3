/*
 * Declares the call that Hilt_HistoryInStoreOrderFragment.inject makes to hand over the fragment.
 */
package com.fensaren.phone_order.main_order.fragment;

public interface HistoryInStoreOrderFragmentInjector {
   void injectHistoryInStoreOrderFragment(HistoryInStoreOrderFragment fragment);
}

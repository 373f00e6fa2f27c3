/*
 * Declares the call that Hilt_HistoryOrderFragment.inject makes to hand over the fragment.
 */
package com.fensaren.phone_order.main_order.fragment;

public interface HistoryOrderFragmentInjector {
   void injectHistoryOrderFragment(HistoryOrderFragment fragment);
}

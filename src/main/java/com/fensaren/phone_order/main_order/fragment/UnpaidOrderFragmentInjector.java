/*
 * Declares the call that Hilt_UnpaidOrderFragment.inject makes to hand over the fragment.
 */
package com.fensaren.phone_order.main_order.fragment;

public interface UnpaidOrderFragmentInjector {
   void injectUnpaidOrderFragment(UnpaidOrderFragment fragment);
}

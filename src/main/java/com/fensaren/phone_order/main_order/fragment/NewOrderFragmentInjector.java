/*
 * Declares the call that Hilt_NewOrderFragment.inject makes to hand over the fragment.
 */
package com.fensaren.phone_order.main_order.fragment;

public interface NewOrderFragmentInjector {
   void injectNewOrderFragment(NewOrderFragment fragment);
}

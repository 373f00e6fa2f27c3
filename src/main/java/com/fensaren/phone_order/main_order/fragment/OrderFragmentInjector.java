/*
 * Declares the call that Hilt_OrderFragment.inject makes to hand over the fragment.
 */
package com.fensaren.phone_order.main_order.fragment;

public interface OrderFragmentInjector {
   void injectOrderFragment(OrderFragment fragment);
}

/*
 * Declares the one injection entry point that receives a SplitOrderActivity.
 */
package com.fensaren.zenritra.split_order.activity;

public interface SplitOrderActivityInjector {
    void inject(SplitOrderActivity splitOrderActivity);
}

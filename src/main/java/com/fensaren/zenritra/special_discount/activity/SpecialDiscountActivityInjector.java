/*
 * Hilt_SpecialDiscountActivity.inject casts its generated component to this type.
 */
package com.fensaren.zenritra.special_discount.activity;

public interface SpecialDiscountActivityInjector {
    void inject(SpecialDiscountActivity specialDiscountActivity);
}

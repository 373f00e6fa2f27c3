/*
 * Declares inject for an EnterTipsActivity; Hilt_EnterTipsActivity casts its component to this
 * type.
 */
package com.fensaren.talmero.settlement.activity;

public interface EnterTipsActivityComponent {
    void inject(EnterTipsActivity enterTipsActivity);
}

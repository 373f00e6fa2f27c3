/*
 * Declares inject for a SaveEditTipsPreviewActivity; its Hilt_ base casts its component here.
 */
package com.fensaren.talmero.settlement.activity;

public interface SaveEditTipsPreviewActivityComponent {
    void inject(SaveEditTipsPreviewActivity saveEditTipsPreviewActivity);
}

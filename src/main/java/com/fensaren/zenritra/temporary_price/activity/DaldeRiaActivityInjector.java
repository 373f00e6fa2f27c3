/*
 * Declares the one injection entry point that receives a DaldeRiaActivity.
 */
package com.fensaren.zenritra.temporary_price.activity;

public interface DaldeRiaActivityInjector {
    void inject(DaldeRiaActivity daldeRiaActivity);
}

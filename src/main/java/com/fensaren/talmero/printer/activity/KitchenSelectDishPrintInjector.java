/*
 * Declares the one injection entry point that receives a KitchenSelectDishPrintActivity.
 */
package com.fensaren.talmero.printer.activity;

public interface KitchenSelectDishPrintInjector {
    void inject(KitchenSelectDishPrintActivity kitchenSelectDishPrintActivity);
}

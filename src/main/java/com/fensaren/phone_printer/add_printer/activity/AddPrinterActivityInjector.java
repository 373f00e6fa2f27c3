/*
 * Injection contract that Hilt_AddPrinterActivity calls on its component to fill an AddPrinterActivity.
 */
package com.fensaren.phone_printer.add_printer.activity;

public interface AddPrinterActivityInjector {
    void inject(AddPrinterActivity activity);
}

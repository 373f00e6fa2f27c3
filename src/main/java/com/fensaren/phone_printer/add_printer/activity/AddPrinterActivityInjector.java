/*
 * Lets the Hilt component inject fields into a AddPrinterActivity.
 */
package com.fensaren.phone_printer.add_printer.activity;

public interface AddPrinterActivityInjector {
    void inject(AddPrinterActivity activity);
}

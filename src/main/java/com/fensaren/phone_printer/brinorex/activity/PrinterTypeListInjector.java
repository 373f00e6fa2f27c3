/*
 * Contract that the generated component is cast to when injecting PrinterTypeListActivity.
 */
package com.fensaren.phone_printer.brinorex.activity;

public interface PrinterTypeListInjector {
    void inject(PrinterTypeListActivity printerTypeListActivity);
}

/*
 * Declares the injection entry point that takes a ElreNorSelectProductActivity.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity;

public interface ElreNorSelectProductActivityInjector {
  abstract void injectElreNorSelectProductActivity(ElreNorSelectProductActivity activity);
}

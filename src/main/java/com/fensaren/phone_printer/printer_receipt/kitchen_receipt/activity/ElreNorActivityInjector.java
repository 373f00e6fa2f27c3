/*
 * Declares the injection entry point that receives a ElreNorActivity.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity;

public interface ElreNorActivityInjector {
  abstract void injectElreNorActivity(ElreNorActivity activity);
}

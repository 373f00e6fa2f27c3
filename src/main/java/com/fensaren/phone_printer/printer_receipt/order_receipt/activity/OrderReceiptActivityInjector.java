/*
 * Declares the injection entry point that takes an OrderReceiptActivity.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.activity;

public interface OrderReceiptActivityInjector {
  abstract void injectOrderReceiptActivity(OrderReceiptActivity activity);
}

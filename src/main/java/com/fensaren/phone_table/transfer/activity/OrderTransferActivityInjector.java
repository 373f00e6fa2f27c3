/*
 * Declares the single method that the generated component uses to inject OrderTransferActivity.
 */
package com.fensaren.phone_table.transfer.activity;

public interface OrderTransferActivityInjector {
   void injectOrderTransferActivity(OrderTransferActivity activity);
}

/*
 * Declares the entry point that Hilt_TransferActivity casts its component to for injection.
 */
package com.fensaren.phone_manage.manage.activity;

public interface TransferActivityComponent {
    void injectTransferActivity(TransferActivity transferActivity);
}

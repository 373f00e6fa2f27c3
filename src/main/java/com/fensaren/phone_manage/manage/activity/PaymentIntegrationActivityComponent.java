/*
 * Declares the entry point that Hilt_PaymentIntegrationActivity casts its component to for injection.
 */
package com.fensaren.phone_manage.manage.activity;

public interface PaymentIntegrationActivityComponent {
    void injectPaymentIntegrationActivity(PaymentIntegrationActivity paymentIntegrationActivity);
}

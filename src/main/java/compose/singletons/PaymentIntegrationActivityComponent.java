/*
 * Declares the entry point that Hilt_PaymentIntegrationActivity casts its component to for injection.
 */
package compose.singletons;

import com.fensaren.phone_manage.manage.activity.PaymentIntegrationActivity;

public interface PaymentIntegrationActivityComponent {
    void injectPaymentIntegrationActivity(PaymentIntegrationActivity paymentIntegrationActivity);
}

/*
 * Injection target for ZalbeRaModifyActivity, reached through the component cast in
 * injectActivity.
 */
package com.fensaren.phone_manage.payment_terminal;

public interface ZalbeRaModifyActivityInjector {
    void inject(ZalbeRaModifyActivity zalbeRaModifyActivity);
}

/*
 * Injection target for ZalbeRaActivity, used by the cast in
 * Hilt_ZalbeRaActivity.injectActivity.
 */
package com.fensaren.phone_manage.payment_terminal;

public interface ZalbeRaActivityInjector {
    void inject(ZalbeRaActivity zalbeRaActivity);
}

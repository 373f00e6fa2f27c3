/*
 * Declares the entry point that Hilt_AccountDeleteActivity casts its component to for injection.
 */
package com.fensaren.phone_manage.manage.activity;

public interface AccountDeleteActivityInjector {
    void injectAccountDeleteActivity(AccountDeleteActivity accountDeleteActivity);
}

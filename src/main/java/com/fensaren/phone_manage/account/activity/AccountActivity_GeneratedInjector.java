/*
 * Declares the entry point that Hilt_AccountActivity casts its component to for injection.
 */
package com.fensaren.phone_manage.account.activity;

public interface AccountActivity_GeneratedInjector {
    void injectAccountActivity(AccountActivity accountActivity);
}

/*
 * Declares the entry point that Hilt_ModifyPasswordActivity casts its component to for injection.
 */
package com.fensaren.phone_manage.account.activity;

// Injects dependencies into a ModifyPasswordActivity.
public interface ModifyPasswordActivityComponent {
    void inject(ModifyPasswordActivity activity);
}

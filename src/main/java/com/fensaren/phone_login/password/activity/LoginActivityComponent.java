/*
 * Declares the entry point that Hilt_LoginActivity casts its component to for injection.
 */
package com.fensaren.phone_login.password.activity;

// Injects dependencies into a LoginActivity.
public interface LoginActivityComponent {
    void inject(LoginActivity activity);
}

/*
 * Declares the entry point that Hilt_PinLoginActivity casts its component to for injection.
 */
package com.fensaren.phone_login.pin.activity;

// Injects dependencies into a PinLoginActivity.
public interface PinLoginActivityComponent {
    void inject(PinLoginActivity activity);
}

/*
 * Injection contract that Hilt_SplashActivity calls on its component to fill a SplashActivity.
 */
package com.fensaren.phone_app.splash.activity;

public interface SplashActivity_GeneratedInjector {
    void inject(SplashActivity activity);
}

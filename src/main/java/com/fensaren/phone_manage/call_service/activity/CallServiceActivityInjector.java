/*
 * Declares the entry point that Hilt_CallServiceActivity casts its component to for injection.
 */
package com.fensaren.phone_manage.call_service.activity;

public interface CallServiceActivityInjector {
    void injectCallServiceActivity(CallServiceActivity callServiceActivity);
}

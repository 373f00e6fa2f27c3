/*
 * Declares the entry point that Hilt_LanguageActivity casts its component to for injection.
 */
package com.fensaren.phone_manage.language.activity;

public interface LanguageActivityInjector {
    void injectLanguageActivity(LanguageActivity languageActivity);
}

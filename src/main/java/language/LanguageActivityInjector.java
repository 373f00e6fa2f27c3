/*
 * Declares the entry point that Hilt_LanguageActivity casts its component to for injection.
 */
package language;

import com.fensaren.phone_manage.language.activity.LanguageActivity;

public interface LanguageActivityInjector {
    void injectLanguageActivity(LanguageActivity languageActivity);
}

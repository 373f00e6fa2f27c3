/*
 * Keeps a chosen language code in private SharedPreferences and builds a Context whose resources
 * use that language, falling back to the given context when no language is stored.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.text.TextUtils
import java.util.Locale

class LanguageManager(private val context: Context?) {

    private var prefs: SharedPreferences? = context?.getSharedPreferences("language_setting", Context.MODE_PRIVATE)

    /**
     * With a null context the getter returns an empty string and the setter does nothing.
     */
    var selectedLanguage: String
        get() = prefs?.getString("language_select","") ?: ""
        set(select) {
            val editor = prefs?.edit()
            editor?.putString("language_select", select)
            editor?.apply()
        }

    val localizedContext: Context?
        get() {
            val currentContext = context ?: return null
            val language = selectedLanguage

            // An empty stored value returns the original context without changing its locale.
            return if (TextUtils.isEmpty(language)) {
                context
            } else {
                val locale = Locale(language)
                // Reading this property also changes the JVM-wide default locale, on every read
                // with a stored language.
                Locale.setDefault(locale)
                // A copy of the configuration is changed, so the original context's resources keep
                // their locale.
                val configuration = Configuration(currentContext.resources?.configuration)
                configuration.setLocale(locale)
                currentContext.createConfigurationContext(configuration)
            }
        }
    companion object
}

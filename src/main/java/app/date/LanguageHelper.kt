/*
 * Gives the last hyphen-separated part of the app language tag ("en-US" gives "US") and matches a
 * fixed list of default-option labels.
 */
package app.date

import com.blankj.utilcode.util.LanguageUtils

object LanguageHelper {
    val languageCode: String
        get() = LanguageUtils.getAppContextLanguage().toLanguageTag().split("-").lastOrNull() ?: "en"

    fun isDefaultName(value: String): Boolean {
        val defaultLanguagesSymbol =
            listOf("Default", "Bawaan", "Tetap", "Varsayılan", "Mặc định", "默认")
        return defaultLanguagesSymbol.contains(value)
    }
}

/*
 * Maps the supported language_country pairs to enum constants, each holding a primary and an
 * alternate string normalized through I18n.stringToLocale; fromString resolves any locale string
 * to one, defaulting to en_US.
 */
package com.braberix.api.shared.i18n

import java.util.Locale

enum class SupportedLocales(localeStr: String, compatible: String) {
    en_CA("en_CA", "en_CA"),
    en_US("en_US", "en_US"),
    /**
     * The constant's name differs from its stored string, so toString gives en_GB.
     */
    en_UK("en_GB", "en_GB"),
    es_ES("es_ES", "es_ES"),
    fr_FR("fr_FR", "fr_CA"),
    fr_CA("fr_FR", "fr_FR"),
    hr_HR("hr_HR", "hr_HR"),
    is_IS("is_IS", "is_IS"),
    pt_PT("pt_PT", "pt_PT"),
    sv_SE("sv_SE", "sv_SE"),
    it_IT("it_IT", "it_IT"),
    no_NO("no_NO", "no_NO"),
    de_DE("de_DE", "de_DE"),
    sl_SL("sl_SL", "sl_SL"),
    et_EE("et_EE", "et_EE"),
    lv_LV("lv_LV", "lv_LV");

    private val localeStr: String

    private val compatible: String

    val locale: Locale
        get() = I18n.stringToLocale(localeStr)

    init {
        this.localeStr = getLocalLocaleString(I18n.stringToLocale(localeStr))
        this.compatible = getLocalLocaleString(I18n.stringToLocale(compatible))
    }

    override fun toString(): String = localeStr

    private fun getLocalLocaleString(locale: Locale) = "${locale.language}_${locale.country}"

    companion object {
        @JvmStatic
        fun fromString(locStr: String?): SupportedLocales {
            val localeString = getLocaleString(I18n.stringToLocale(locStr))
            // The first match in declaration order wins, and both strings are checked
            // case-insensitively, so fr_CA input reaches fr_FR through its alternate string before
            // the fr_CA constant is tried.
            return values().firstOrNull { locales ->
                locales.localeStr.equals(localeString, true) || locales.compatible.equals(localeString, true)
            }
            ?: en_US
        }

        @JvmStatic
        fun getLocaleString(locale: Locale) = "${locale.language}_${locale.country}"
    }
}

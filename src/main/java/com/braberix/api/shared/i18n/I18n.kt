/*
 * Current language of the SDK's texts, and the translation and money/date formatting done in it.
 * A text is the app's string resource named "i18n_" plus the key in lower case, read in the asked
 * locale; a key with no such resource reads as the key itself.
 */
package com.braberix.api.shared.i18n

import android.content.Context
import android.content.res.Configuration
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.Currency
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

object I18n {

    private const val RESOURCE_PREFIX = "i18n_"

    @Volatile
    private var currentLocale: Locale = Locale.US

    @JvmStatic
    val locale: Locale
        get() = currentLocale

    @JvmStatic
    fun setLocale(locale: Locale) {
        currentLocale = locale
    }

    /** The current locale as language_COUNTRY, such as en_GB. */
    @JvmStatic
    fun getLanguage(): String = currentLocale.toString()

    /** Switches to the supported locale closest to the given language_COUNTRY string. */
    @JvmStatic
    fun setLanguage(language: String?) {
        currentLocale = SupportedLocales.fromString(language).locale
    }

    /** "en_GB", "en-GB" or "en" as a Locale; null or blank gives the current locale. */
    @JvmStatic
    fun stringToLocale(value: String?): Locale {
        if (value.isNullOrBlank()) return currentLocale
        val parts = value.trim().split('_', '-')
        return if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
    }

    /** True when one of the card's two-letter language codes has a supported locale. */
    @JvmStatic
    fun checkIfLanguageIsSupported(languages: List<String>): Boolean = findSupported(languages) != null

    /**
     * The supported locale of the card's first supported language code, as language_COUNTRY;
     * the current language when none is supported.
     */
    @JvmStatic
    fun getClosestLanguage(languages: List<String>): String = findSupported(languages)?.toString() ?: getLanguage()

    private fun findSupported(languages: List<String>): SupportedLocales? = languages.asSequence()
        .map { it.trim().lowercase(Locale.US) }
        .mapNotNull { code ->
            // The current country wins when the card's language is spoken there.
            SupportedLocales.values().firstOrNull { it.locale.language == code && it.locale.country == currentLocale.country }
                ?: SupportedLocales.values().firstOrNull { it.locale.language == code }
        }
        .firstOrNull()

    @JvmStatic
    fun translate(key: I18nStrings): String = translate(key.name, null)

    @JvmStatic
    fun translate(key: I18nStrings, locale: String?): String = translate(key.name, locale)

    @JvmStatic
    fun translate(key: String): String = translate(key, null)

    /** The text for a key name in the given locale (the current one when blank). */
    @JvmStatic
    fun translate(key: String, locale: String?): String {
        if (key.isBlank()) return key
        val context = ApplicationProvider.getApplicationContext() ?: return key
        val id = context.resources.getIdentifier(RESOURCE_PREFIX + key.lowercase(Locale.US), "string", context.packageName)
        if (id == 0) return key
        val target = if (locale.isNullOrBlank()) currentLocale else stringToLocale(locale)
        return localized(context, target).getString(id)
    }

    @JvmStatic
    fun translate(key: String, locale: Locale): String = translate(key, locale.toString())

    @JvmStatic
    fun translateText(key: String): String = translate(key)

    @JvmStatic
    fun translateText(key: String, locale: String?): String = translate(key, locale)

    /** The text of a key with the arguments put into its format specifiers. */
    @JvmStatic
    fun translateC(key: I18nStrings, vararg args: Any?): String = String.format(currentLocale, translate(key), *args)

    private fun localized(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    private fun currencyFormat(currency: java.util.Currency?, digits: Int, locale: Locale = currentLocale): NumberFormat =
        NumberFormat.getCurrencyInstance(locale).apply {
            currency?.let { this.currency = it }
            minimumFractionDigits = digits
            maximumFractionDigits = digits
        }

    private fun javaCurrency(alpha: String): java.util.Currency? =
        try { java.util.Currency.getInstance(alpha.uppercase(Locale.US)) } catch (e: IllegalArgumentException) { null }

    /** An amount in minor units, such as 1234 GBP, as money text (£12.34). */
    @JvmStatic
    fun formatCurrency(amount: BigInteger, currency: Currency): String =
        formatBigDecimalCurrency(BigDecimal(amount).movePointLeft(currency.fractionDigits), currency)

    /** An amount in major units as money text. */
    @JvmStatic
    fun formatBigDecimalCurrency(amount: BigDecimal, currency: Currency): String =
        currencyFormat(javaCurrency(currency.alpha), currency.fractionDigits).format(amount)

    /** A report total in major units as money text. */
    @JvmStatic
    fun formatAmountForReport(amount: BigDecimal, currency: Currency): String = formatBigDecimalCurrency(amount, currency)

    /** An amount in minor units, given as text, as money text for the alphabetic currency code. */
    @JvmStatic
    fun formatCurrencyCode(amount: String, currencyCode: String): String =
        formatCurrencyCodeUsingLocale(amount, currencyCode, currentLocale)

    @JvmStatic
    fun formatCurrencyCodeUsingLocale(amount: String, currencyCode: String, locale: Locale?): String {
        val currency = Currency.parse(currencyCode)
        val value = BigDecimal(amount.trim()).movePointLeft(currency.fractionDigits)
        return currencyFormat(javaCurrency(currencyCode), currency.fractionDigits, locale ?: currentLocale).format(value)
    }

    @JvmStatic
    fun formatDate(date: Date): String = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale).format(date)

    @JvmStatic
    fun formatTime(date: Date): String = DateFormat.getTimeInstance(DateFormat.SHORT, currentLocale).format(date)
}

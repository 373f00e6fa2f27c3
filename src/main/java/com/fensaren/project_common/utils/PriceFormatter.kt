/*
 * Converts between minor-unit Long amounts, major-unit numbers and display strings for one
 * currency configured globally. configure stores the currency code, separators, decimal places and
 * money scale in this singleton, and every other member reads them, so it should run before any
 * formatting or parsing; until it does, the defaults apply: '.', ',', two decimals and scale 2.
 * Formatting divides minor units by scaleFactor and renders the result with a DecimalFormat built
 * from buildPattern and the configured separators. Parsing reverses this and multiplies by
 * scaleFactor.
 */
package com.fensaren.project_common.utils

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.pow

object PriceFormatter {
    /** The first available locale whose currency matches the configured currency code. */
    private var locale: Locale? = null

    private var trailingSymbol = false

    /** The currency ISO code. */
    var currencyCode: String = ""
        private set

    /** The decimal symbol. */
    var decimalSeparator: Char = '.'
        private set

    /** The grouping symbol. */
    var groupingSeparator: Char = ','
        private set

    /** The number of decimal places. */
    var decimalPlaces: Int = 2
        private set

    /** The grouping symbol size. */
    var groupSize: Int = 3
        private set

    /** The scale to be applied. */
    var moneyScale: Int = 2
        private set

    private var symbolList: List<Any?> = listOf()

    /**
     * Gives the minor units per major unit: moneyScale 2 gives 100.0 and 3 gives 1000.0, while
     * zero or a negative scale gives 1.0, so amounts pass through unscaled.
     */
    val scaleFactor: Double
        get() = if (moneyScale > 0) {
            10.0.pow(moneyScale)
        } else {
            1.0
        }


    val scaleFactorAsBigDecimal: BigDecimal
        get() {
            val factor = if (moneyScale > 0) {
                10.0.pow(moneyScale)
            } else {
                1.0
            }
            // Going through the Double's string keeps the value decimal-exact, e.g. 100.0 becomes
            // BigDecimal 100.0 with one fraction digit rather than a binary expansion.
            return BigDecimal(factor.toString())
        }

    /** One zero per scale digit, e.g. "00". */
    val zeroPattern: String
        get() = if (moneyScale > 0) {
            "0".repeat(moneyScale)
        } else {
            ""
        }

    /** A currency symbol without any spaces. */
    val compactSymbol: String
        get() = PriceStrCurrencySymbolEnum.symbolFor(currencyCode).replace("\\s".toRegex(), "")

    /** The decimal separator. */
    val decimalSeparatorString: String
        get() = decimalSeparator.toString()

    /**
     * Sets the currency code. If the formatting variables were not set, this method takes care of
     * assigning a decimal separator and grouping symbol.
     *
     * @param currencyCode The currency ISO code.
     */
    fun configure(
        currencyCode: String?,
        decimalSeparator: Char?,
        groupingSeparator: Char?,
        decimalPlaces: Int?,
        moneyScale: Int?,
        trailingSymbol: Boolean? = null,
        symbolList: List<Any?>? = null
    ) {
        // Each null argument falls back to the same default as the field's initial value, so a
        // call with only nulls restores the starting configuration.
        this.currencyCode = currencyCode ?: ""
        this.decimalSeparator = decimalSeparator ?: '.'
        this.groupingSeparator = groupingSeparator ?: ','
        this.decimalPlaces = decimalPlaces ?: 2
        this.moneyScale = moneyScale ?: 2
        this.trailingSymbol = trailingSymbol ?: false
        this.symbolList = symbolList ?: listOf()


        // Currency.getInstance throws for locales that have no country or no supported currency;
        // those locales count as non-matches, and locale stays null when no locale carries this
        // code.
        locale = Locale.getAvailableLocales().firstOrNull { locale ->
            try {
                val localeCurrency = Currency.getInstance(locale)
                localeCurrency.toString() == this.currencyCode
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Rounds a minor-unit amount to decimalPlaces fraction digits of the major unit and returns it
     * in minor units again: with scale 100 and two places, 12345.0 becomes "123.45" and then
     * 12345; with one place it becomes "123.5" and then 12350.
     */
    fun toMinorUnitsRounded(amount: Double): Long {
        // With no decimal places, the else branch truncates toward zero to whole major units
        // instead: 12399.0 / 100 is 123.99, toLong gives 123, and the result is 12300.
        return if (decimalPlaces > 0) {
            val normalized = amount / scaleFactor
            // The English locale keeps '.' as the decimal point so parseScaledLong can read the
            // string back; %f rounds half up.
            val s =
                String.format(Locale("en"), "%.${decimalPlaces}f", normalized) // Round to decimalPlaces
            s.parseScaledLong(scaleFactor)
        } else {
            (amount / scaleFactor.toInt()).toLong() * scaleFactor.toInt()
        }
    }

    /**
     * This always rounds through "%.Nf" first, so with zero decimal places 12350.0 becomes "124"
     * and then 12400, and the later divide and multiply by scaleFactor leave that whole-unit value
     * unchanged. With decimalPlaces above zero, the result equals toMinorUnitsRounded.
     */
    fun toMinorUnitsTruncated(amount: Double): Long {
        val normalized = amount / scaleFactor
        val s = String.format(Locale("en"), "%.${decimalPlaces}f", normalized) // Round to decimalPlaces
        val scaleLong = s.parseScaledLong(scaleFactor)
        return if (decimalPlaces > 0) {
            scaleLong
        } else {
            (scaleLong / scaleFactor.toInt()).toLong() * scaleFactor.toInt()
        }
    }

    /**
     * This is a member extension, usable only with PriceFormatter in scope; it throws
     * NumberFormatException for a non-decimal string, and toLong drops any fraction left after
     * scaling.
     */
    fun String.parseScaledLong(scaleFactor: Double): Long {
        return this.toBigDecimal()     // -> BigDecimal
            .multiply(scaleFactor.toBigDecimal())
            .toLong()
    }

    /**
     * Formats the amount in minor units to a currency String.
     *
     * @param minorUnits The value to be formatted.
     * @param decimal    The number of decimals to show.
     * @return The formatted currency String.
     */
    fun formatWithSymbol(minorUnits: Long, decimal: Int = decimalPlaces): String {
        // Symbol placement: an unknown code gives an empty symbol, so the ISO code is prefixed; a
        // symbol starting with a space is appended; any other symbol is prefixed. With scale 100,
        // 123450 gives "RM 1,234.50" for MYR and "1,234.50 TL" for TRY.
        val symbol: String = PriceStrCurrencySymbolEnum.symbolFor(currencyCode)
        val pattern = buildPattern(decimal, false)
        // US symbols with both separators overridden make the output independent of the device
        // locale, apart from the two configured characters.
        val symbols = DecimalFormatSymbols(Locale.US).apply {
            zeroDigit = '0' // Prevents translation of zero digit
            decimalSeparator = PriceFormatter.decimalSeparator
            groupingSeparator = PriceFormatter.groupingSeparator
        }
        // DecimalFormat rounds half-even by default, so when decimal is below moneyScale, 250
        // minor units at scale 100 with decimal 0 print as "2".
        val amount: String = DecimalFormat(pattern, symbols).format(minorUnits / scaleFactor)
        return when {
            symbol.isEmpty() -> "$currencyCode $amount"
            symbol.startsWith(' ') -> "$amount$symbol"
            else -> "$symbol$amount"
        }
    }

    /**
     * Formats the amount in minor units to a currency String.
     *
     * @param minorUnits The value to be formatted.
     * @param decimalCount The number of decimals to show.
     * @param isFuzzy Flag indicating whether a fuzzy format is necessary.
     * @return The formatted currency String.
     */
    fun formatWithCustomSymbol(
        minorUnits: Long,
        decimalCount: Int = decimalPlaces,
        isFuzzy: Boolean = false,
        customCurrencySymbol: String,
        mathSymbol: String = ""
    ): String {
        // A non-blank custom symbol is followed by one space, and mathSymbol sits directly before
        // the digits, e.g. "RM", "~" and 123450 give "RM ~1,234.50".
        val symbol: String =
            if (customCurrencySymbol.isBlank()) "" else customCurrencySymbol + " "
        val amount: String = formatNumber(minorUnits, decimalCount, isFuzzy)
        return symbol + mathSymbol + amount
    }

    /**
     * Same rendering as formatWithSymbol but with no symbol; with isFuzzy the fraction digits
     * become optional, so at scale 100, 123400 gives "1,234" and 123450 gives "1,234.5".
     */
    fun formatNumber(minorUnits: Long, decimalCount: Int = decimalPlaces, isFuzzy: Boolean = false): String {
        val pattern = buildPattern(decimalCount, isFuzzy)
        val symbols = DecimalFormatSymbols(Locale.US).apply {
            zeroDigit = '0'
            decimalSeparator = PriceFormatter.decimalSeparator
            groupingSeparator = PriceFormatter.groupingSeparator
        }
        return DecimalFormat(pattern, symbols).format(minorUnits / scaleFactor)
    }

    /**
     * Formats the given Double to the specified decimal count.
     *
     * @param value   The value to be formatted.
     * @param decimal The decimal count.
     * @param isFuzzy `boolean` indicating whether a fuzzy format is necessary.
     * @return The formatted String.
     */
    fun formatDouble(
        value: Double,
        decimal: Int = decimalPlaces,
        isFuzzy: Boolean = false
    ): String {
        // Formatting
        val pattern = buildPattern(decimal, false)
        // Here value is already in major units, unlike the minor-unit formatters; the cast relies
        // on getNumberInstance returning a DecimalFormat.
        val nf = NumberFormat.getNumberInstance(Locale.US)
        val df = nf as DecimalFormat
        val currencySymbols = DecimalFormatSymbols(Locale.US).apply {
            zeroDigit = '0'
            decimalSeparator = PriceFormatter.decimalSeparator
            groupingSeparator = PriceFormatter.groupingSeparator
        }
        df.decimalFormatSymbols = currencySymbols
        df.applyPattern(pattern)
        val formattedAmount = df.format(value)

        // In the case of fuzzy, applying the specified number of decimal characters is necessary.
        if (isFuzzy) {
            // Counts the characters after the first decimal separator, or 0 when there is none;
            // any shortfall against decimal is padded with zeros, adding the separator first when
            // it is absent.
            var lastDecimal = formattedAmount.indexOf(decimalSeparator)
            lastDecimal = if (lastDecimal == -1) {
                0
            } else {
                formattedAmount.length - lastDecimal - 1
            }
            if (lastDecimal < decimal) {
                return if (formattedAmount.endsWith(decimalSeparator)) {
                    formattedAmount + "0".repeat(decimal - lastDecimal)
                } else {
                    formattedAmount + decimalSeparator + "0".repeat(decimal - lastDecimal)
                }
            }
        }
        return formattedAmount
    }

    /**
     * Builds a number pattern, e.g. "#,##0.00"
     *
     * @param decimals The decimals for the pattern.
     * @param fuzzy    Whether the pattern is fuzzy.
     * @return The pattern.
     */
    fun buildPattern(decimals: Int = decimalPlaces, fuzzy: Boolean = false): String {
        // Grouping is always every three digits, and decimals of zero or less give no fraction
        // part, e.g. (2, false) gives "#,##0.00" and (2, true) gives "#,##0.##".
        val result = StringBuffer("#,##0")
        if (decimals > 0) {
            result.append(".")
            for (i in 0..<decimals) {
                if (fuzzy) {
                    result.append("#")
                } else {
                    result.append("0")
                }
            }
        }
        return result.toString()
    }

    /**
     * Formats the double number without a grouping separator.
     *
     * @param amount The input value.
     * @return The value formatted without a grouping separator.
     */
    fun formatPlain(amount: Double): String {
        // Uses the default locale's symbols, not the configured separators, and shows at most
        // three fraction digits with trailing zeros dropped.
        return plainDecimalFormat.format(amount)
    }

    // This variable is only used by the formatPlain method
    /** The decimal format to render the amount without a grouping separator.  */
    private var plainDecimalFormat = DecimalFormat("#.###")

    /**
     * Parses the amount into minor units.
     *
     * @param text   The amount below the major currency unit or a formatted String for a currency.
     * @param fuzzy  Whether to parse fuzzy version of the string.
     * @param decimal The decimal count.
     * @return The long value in minor units.
     */
    fun parseMoney(text: String, decimal: Int = decimalPlaces, fuzzy: Boolean = false): Long {

        // DecimalFormat.parse reads the longest valid leading number and throws when there is
        // none; that failure, or any other, yields 0. So "RM 12.00" gives 0, while "1,234.56" at
        // scale 100 gives 1234.56 and then 123456. The final toLong truncates, so "1.239" gives
        // 123.
        val amount: Number = try {
            val pattern = buildPattern(decimal, fuzzy)
            val currencySymbols = DecimalFormatSymbols(Locale.US).apply {
                zeroDigit = '0'
                decimalSeparator = PriceFormatter.decimalSeparator
                groupingSeparator = PriceFormatter.groupingSeparator
            }
            val df = DecimalFormat(pattern, currencySymbols)
            df.parse(text) ?: 0.0
        } catch (e: Exception) {
            0
        }

        // Parse value into minor units
        return amount.toDouble()
            .toBigDecimal()           // convert safely to BigDecimal
            .multiply(scaleFactor.toBigDecimal())  // e.g. 45.99 * 100
            .toLong()                 // converts to Long (truncated)

    }

    /**
     * Returns major units without scaling, as a Long or a Double, e.g. "1,234.5" gives 1234.5, and
     * 0.0 when the text has no parseable leading number.
     */
    fun parseNumber(separatorNumber: String, decimal: Int): Number {
        return try {
            val pattern = buildPattern(decimal, false)
            val currencySymbols = DecimalFormatSymbols(Locale.US).apply {
                zeroDigit = '0'
                decimalSeparator = PriceFormatter.decimalSeparator
                groupingSeparator = PriceFormatter.groupingSeparator
            }
            val df = DecimalFormat(pattern, currencySymbols)
            df.parse(separatorNumber) ?: 0.0
        } catch (e: Exception) {
            0.0
        }
    }
}

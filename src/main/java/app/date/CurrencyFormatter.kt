/*
 * Holds one process-wide money configuration and turns stored Long amounts into display strings
 * and back. configure sets every field in one call and falls back to '.', ',', two decimal places
 * and a storage exponent of 2 for each null, so callers see those defaults until it runs.
 * formatPrice and formatMoney divide a stored amount by scale and format it with a DecimalFormat
 * built from buildPattern and the configured separators. parseMoney and toStoredAmount multiply by
 * scale to go back. formatWithCurrency and formatHideTailZero do not use this configuration.
 */
package app.date

import com.fensaren.project_common.utils.PriceStrCurrencySymbolEnum
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.pow

/**
 * 金额格式化与解析工具
 * - 依据币种与区域设置格式化金额显示。
 * - 将用户输入的金额解析为底层存储的金额。
 */
object CurrencyFormatter {

    var currencyCode: String = ""
        private set
    var decimalSeparator: Char = '.'
        private set
    var groupingSeparator: Char = ','
        private set
    var decimalPlaces: Int = 2
        private set
    /**
     * Power of ten between a stored Long and the displayed amount; decimalPlaces only controls how
     * many digits are shown, so the two can differ.
     */
    private var amountStorageExponent: Int = 2
    private var tipsEnabled: Boolean = false
    var tipsRatioCount: Int = 3
        private set
    private var tipsRatios: List<String> = emptyList()
    private var locale: Locale? = null

    private val hideTailZeroFormat: DecimalFormat = DecimalFormat("#.###")

    /**
     * 10^exponent, or 1 when the exponent is zero or negative; with the default 2, a stored 12345
     * displays as 123.45.
     */
    val scale: Double
        get() = if (amountStorageExponent > 0) 10.0.pow(amountStorageExponent.toDouble()) else 1.0

    /**
     * Built from the Double's string, so 100.0 becomes a short decimal rather than the Double's
     * binary expansion.
     */
    val scaleFactor: BigDecimal
        get() = BigDecimal(scale.toString())

    val zeroPadding: String
        get() = if (amountStorageExponent > 0) "0".repeat(amountStorageExponent) else ""

    val storageExponent: Int
        get() = amountStorageExponent

    /**
     * Same symbol formatPrice uses, but with all whitespace removed, so a suffix-style symbol
     * loses its leading space.
     */
    val currencySymbol: String
        get() = PriceStrCurrencySymbolEnum.symbolFor(currencyCode).replace(Regex("\\s"), "")

    val decimalSeparatorString: String
        get() = decimalSeparator.toString()

    /**
     * Parses with the configured separators and returns whatever Number DecimalFormat yields, Long
     * or Double; a ParseException or any other failure gives 0.0. DecimalFormat stops at the first
     * character it cannot use, so "12abc" parses as 12.
     */
    fun parseNumber(separatorNumber: String, decimalPlaces: Int): Number {
        val value = try {
            val pattern = buildPattern(decimalPlaces = decimalPlaces)
            val symbols = DecimalFormatSymbols(Locale.US)
            symbols.zeroDigit = '0'
            symbols.decimalSeparator = decimalSeparator
            symbols.groupingSeparator = groupingSeparator

            val decimalFormat = DecimalFormat(pattern, symbols)
            decimalFormat.parse(separatorNumber) ?: 0.0
        } catch (e: Exception) {
            0.0
        }
        return value
    }

    /**
     * Rounds the displayed value to decimalPlaces digits, then scales back: with scale 100 and two
     * places, 12345.6 becomes "123.46" and then 12346; with zero places, 12355 becomes "124" and
     * then 12400. Locale "en" keeps '.' so BigDecimal can read the string.
     */
    fun toStoredAmount(amount: Double): Long {
        val roundStr =
            String.format(Locale("en"), "%." + decimalPlaces + "f", amount / scale)
        val storeMoney = parseStoredAmount(roundStr, scale)
        // When no fraction is shown, the result is cut back to a whole multiple of scale.
        if (decimalPlaces > 0) return storeMoney
        return (storeMoney / scale.toInt()) * scale.toInt()
    }

    fun configure(
        currency: String?,
        decimalSeparator: Char?,
        groupingSeparator: Char?,
        decimalPlaces: Int?,
        amountStorageAccuracyExponent: Int?,
        tipsEnable: Boolean? = null,
        tipsRatios: List<String>? = null,
    ) {
        this.currencyCode = currency ?: ""
        this.decimalSeparator = decimalSeparator ?: '.'
        this.groupingSeparator = groupingSeparator ?: ','
        this.decimalPlaces = decimalPlaces ?: 2
        this.amountStorageExponent = amountStorageAccuracyExponent ?: 2
        this.tipsEnabled = tipsEnable ?: false
        this.tipsRatios = tipsRatios ?: emptyList()

        // Records the first available locale whose currency matches currencyCode, or null.
        // Currency.getInstance throws for locales without a country, and the catch skips those.
        this.locale = null
        for (locale in Locale.getAvailableLocales()) {
            var matched = false
            try {
                if (Currency.getInstance(locale).toString() == currencyCode) {
                    matched = true
                }
            } catch (e: Exception) {
                // ignore and try next
            }
            if (matched) {
                this.locale = locale
                break
            }
        }
    }

    /**
     * Multiplies exactly in BigDecimal and then drops any fraction: "123.456" with factor 100.0
     * gives 12345. A non-numeric value throws NumberFormatException.
     */
    fun parseStoredAmount(value: String, factor: Double): Long {
        val bd = BigDecimal(value).multiply(BigDecimal(factor.toString()))
        return bd.toLong()
    }

    /**
     * money is in stored units and is divided by scale; with scale 100, two places and the default
     * separators, 123456 shows as "1,234.56".
     */
    fun formatPrice(money: Long, decimalPlaces: Int = this.decimalPlaces): String {
        val symbol = PriceStrCurrencySymbolEnum.symbolFor(currencyCode)
        val pattern = buildPattern(decimalPlaces = decimalPlaces)
        val symbols = DecimalFormatSymbols(Locale.US)
        symbols.zeroDigit = '0'
        symbols.decimalSeparator = decimalSeparator
        symbols.groupingSeparator = groupingSeparator
        val decimalFormat = DecimalFormat(pattern, symbols)
        val value = decimalFormat.format(money / scale)
        // With no known symbol, the currency code goes first followed by a space. A symbol
        // starting with a space is used as a suffix, and any other symbol as a prefix.
        return when {
            symbol.isEmpty() -> "$currencyCode $value"
            symbol.startsWith(' ') -> value + symbol
            else -> symbol + value
        }
    }

    /**
     * Uses none of the configured state: fixed '.' and ',' separators, two decimals, and a divide
     * by 100 whatever the storage exponent, so 123456 gives the symbol, a space, and "1,234.56".
     * The symbol is taken for the first locale whose currency is this code.
     */
    fun formatWithCurrency(currency: String, money: Long): String {
        var locale: Locale? = null
        for (availableLocale in Locale.getAvailableLocales()) {
            var matched = false
            try {
                if (Currency.getInstance(availableLocale).toString() == currency) {
                    matched = true
                }
            } catch (e: Exception) {
                // ignore and try next
            }
            if (matched) {
                locale = availableLocale
                break
            }
        }
        // An unknown currency code makes Currency.getInstance throw, and nothing here catches it.
        val symbol = Currency.getInstance(currency).getSymbol(locale) ?: ""
        val symbols = DecimalFormatSymbols(Locale.US)
        symbols.zeroDigit = '0'
        symbols.decimalSeparator = '.'
        symbols.groupingSeparator = ','
        val decimalFormat = DecimalFormat("#,##0.00", symbols)
        val value = decimalFormat.format(money / 100.0)
        return "$symbol $value"
    }

    /**
     * A non-blank custom symbol is followed by one space, while mathSymbol, such as a sign, is
     * joined straight to the number.
     */
    fun formatWithSymbol(money: Long, decimalPlaces: Int = this.decimalPlaces, hideTailZero: Boolean = false, customCurrencySymbol: String, mathSymbol: String = ""): String {
        val symbol = if (customCurrencySymbol.isBlank()) "" else "$customCurrencySymbol "
        return symbol + mathSymbol + formatMoney(money, decimalPlaces, hideTailZero)
    }

    /**
     * With hideTailZero the fraction digits become optional, so at two places 123400 shows as
     * "1,234" and 123450 as "1,234.5".
     */
    fun formatMoney(money: Long, decimalPlaces: Int = this.decimalPlaces, hideTailZero: Boolean = false): String {
        val pattern = buildPattern(decimalPlaces = decimalPlaces, hideTailZero = hideTailZero)
        val symbols = DecimalFormatSymbols(Locale.US)
        symbols.zeroDigit = '0'
        symbols.decimalSeparator = decimalSeparator
        symbols.groupingSeparator = groupingSeparator
        val decimalFormat = DecimalFormat(pattern, symbols)
        return decimalFormat.format(money / scale)
    }

    /**
     * Formats a plain number, not a stored amount, so no division by scale happens here.
     */
    fun formatNumber(number: Double, decimalPlaces: Int = this.decimalPlaces, zeroPadding: Boolean = false): String {
        val locale = Locale.US
        val pattern = buildPattern(decimalPlaces = decimalPlaces)
        val nf = NumberFormat.getNumberInstance(locale)
        val decimalFormat = nf as DecimalFormat
        val symbols = DecimalFormatSymbols(locale)
        symbols.zeroDigit = '0'
        symbols.decimalSeparator = decimalSeparator
        symbols.groupingSeparator = groupingSeparator
        decimalFormat.decimalFormatSymbols = symbols
        decimalFormat.applyPattern(pattern)
        var value = nf.format(number)
        // Pads the fraction with zeros up to decimalPlaces, adding the separator if there is none;
        // for example, "1,234.5" at two places becomes "1,234.50".
        if (zeroPadding) {
            val separatorIndex = value.indexOf(decimalSeparator)
            val currentDecimalPlaces = if (separatorIndex == -1) 0 else value.length - separatorIndex - 1
            if (currentDecimalPlaces < decimalPlaces) {
                val filledZeroString = "0".repeat(decimalPlaces - currentDecimalPlaces)
                value = if (value.contains(decimalSeparator)) {
                    value + filledZeroString
                } else {
                    value + decimalSeparator + filledZeroString
                }
            }
        }
        return value
    }

    /**
     * Always groups by thousands and keeps at least one integer digit. Three places give
     * "#,##0.000", or "#,##0.###" with hideTailZero, and zero or fewer places give "#,##0".
     */
    fun buildPattern(decimalPlaces: Int = this.decimalPlaces, hideTailZero: Boolean = false): String {
        val pattern = StringBuffer("#,##0")
        if (decimalPlaces > 0) {
            pattern.append(".")
            for (i in 0 until decimalPlaces) {
                if (hideTailZero) {
                    pattern.append("#")
                } else {
                    pattern.append("0")
                }
            }
        }
        return pattern.toString()
    }

    /**
     * Shared fixed pattern with up to three fraction digits and no grouping, using the default
     * locale's separators rather than the configured ones.
     */
    fun formatHideTailZero(number: Double): String = hideTailZeroFormat.format(number)

    /**
     * Inverse of formatMoney: with scale 100, "1,234.56" parses to 1234.56 and is stored as
     * 123456. Any parse failure yields 0.
     */
    fun parseMoney(money: String, decimalPlaces: Int = this.decimalPlaces, hideTailZero: Boolean = false): Long {
        val value = try {
            val pattern = buildPattern(decimalPlaces = decimalPlaces, hideTailZero = hideTailZero)
            val symbols = DecimalFormatSymbols(Locale.US)
            symbols.zeroDigit = '0'
            symbols.decimalSeparator = decimalSeparator
            symbols.groupingSeparator = groupingSeparator
            val decimalFormat = DecimalFormat(pattern, symbols)
            decimalFormat.parse(money) ?: 0.0
        } catch (e: Exception) {
            0
        }
        // The Double goes through its string form into BigDecimal, so 1234.56 times 100.0 is exact
        // before toLong drops any fraction.
        return BigDecimal(value.toDouble().toString())
            .multiply(BigDecimal(scale.toString()))
            .toLong()
    }
}

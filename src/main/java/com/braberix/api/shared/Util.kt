/*
 * Shared helpers: blank checks, flag parsing, amounts between the gateway's decimal form and minor
 * units, timestamps, the byte and BCD conversions of the reader protocol, and the network state.
 */
package com.braberix.api.shared

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.TransactionOrigin
import java.io.InputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
object Util {

    @JvmField
    val empty = ByteArray(0)

    private const val NOW_DATE_PATTERN = "yyyyMMddHHmmss"
    private const val NOW_DATE_MILLIS_PATTERN = "yyyyMMddHHmmssSSS"

    @JvmStatic
    fun isBlank(value: CharSequence?): Boolean {
        contract { returns(false) implies (value != null) }
        return value == null || value.isBlank()
    }

    @JvmStatic
    fun isNotBlank(value: CharSequence?): Boolean {
        contract { returns(true) implies (value != null) }
        return !isBlank(value)
    }

    /** "1", "Y", "YES" and "TRUE" (any case) are true; anything else, null included, is false. */
    @JvmStatic
    fun stringFlagToBoolean(dataFlagValue: String?): Boolean =
        dataFlagValue?.trim()?.uppercase(Locale.US) in setOf("1", "Y", "YES", "TRUE")

    /** A flag byte is set when it is neither 0 nor the character '0'. */
    @JvmStatic
    fun charFlagToBoolean(flag: Byte): Boolean = flag.toInt() != 0 && flag != '0'.code.toByte()

    /** The card-present flag as the reader protocol sends it: "1" for true, "0" otherwise. */
    @JvmStatic
    fun getSendableCardPresent(cardPresent: String?): String =
        if (stringFlagToBoolean(cardPresent)) "1" else "0"

    /** Minor units of an amount given in the gateway's decimal form, e.g. "12.34" GBP gives 1234. */
    @JvmStatic
    fun formatAmountForTransactionResultBigInteger(amount: String?, currency: Currency): BigInteger {
        if (isBlank(amount)) return BigInteger.ZERO
        val digits = if (currency === Currency.ISK) 0 else currency.fractionDigits
        return BigDecimal(amount.trim()).movePointRight(digits).setScale(0, RoundingMode.DOWN).toBigInteger()
    }

    @JvmStatic
    fun formatAmountForTransactionResult(amount: String?, currency: Currency): String =
        formatAmountForTransactionResultBigInteger(amount, currency).toString()

    /** What percentage `part` is of `base`; 0 when base is 0. */
    @JvmStatic
    fun getPercentage(base: BigDecimal, part: BigDecimal): Double =
        if (base.signum() == 0) 0.0 else part.multiply(BigDecimal(100)).divide(base, 2, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun getFormattedNowDate(): String = formatDate(Date(), NOW_DATE_PATTERN)

    @JvmStatic
    fun getFormattedNowDateMillis(): String = formatDate(Date(), NOW_DATE_MILLIS_PATTERN)

    @JvmStatic
    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)

    @JvmStatic
    fun getTransactionOriginFromOptions(options: Options?): TransactionOrigin =
        (options as? CommonInternalOptions)?.transactionOrigin ?: TransactionOrigin.STANDALONE

    /** Random 16-byte value in hex, used once per request. */
    @JvmStatic
    fun generateNonce(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytesToHexString(bytes, 0, bytes.size)
    }

    @JvmStatic
    fun isHttpURL(value: String?): Boolean =
        value != null && (value.startsWith("http://", true) || value.startsWith("https://", true))

    /** Removes CDATA wrappers, keeping their content. */
    @JvmStatic
    fun cleanCDataString(value: String): String = value.replace("<![CDATA[", "").replace("]]>", "")

    /** A Datecs reader's type from its serial number: UNKNOWN for a blank serial. */
    @JvmStatic
    fun getDatecsModelFromSerialNumber(serialNumber: String?): TerminalType =
        if (isBlank(serialNumber)) TerminalType.UNKNOWN else TerminalType.DATECS

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val context = ApplicationProvider.getApplicationContext() ?: return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun bytesToHexString(bytes: ByteArray, offset: Int, length: Int): String {
        val builder = StringBuilder()
        for (i in offset until minOf(bytes.size, offset + length)) {
            builder.append(String.format(Locale.US, "%02X", bytes[i].toInt() and 0xFF))
        }
        return builder.toString()
    }

    @JvmStatic
    fun hexToBytes(hex: String?): ByteArray {
        val clean = hex?.trim() ?: return empty
        return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /** Big-endian value of the bytes. */
    @JvmStatic
    fun binaryToInt(bytes: ByteArray): Int = bytes.fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xFF) }

    /** The value as `length` big-endian bytes. */
    @JvmStatic
    fun intToBinary(value: Int, length: Int): ByteArray =
        ByteArray(length) { (value shr (8 * (length - 1 - it))).toByte() }

    /**
     * Value of the hex ASCII digits of a frame header length, such as "00012C" (Frame writes it with
     * %06X); the zero-filled header of a multipart continuation reads 0.
     */
    @JvmStatic
    fun asciiBytesToInt(bytes: ByteArray): Int = String(bytes, Charsets.US_ASCII).trim('\u0000', ' ').ifEmpty { "0" }.toInt(16)

    /** The value as packed BCD in `length` bytes, two digits a byte, left-padded with zeros. */
    @JvmStatic
    fun longToBcd(value: Long, length: Int): ByteArray {
        val digits = value.toString().padStart(length * 2, '0').takeLast(length * 2)
        return ByteArray(length) { ((digits[it * 2] - '0') shl 4 or (digits[it * 2 + 1] - '0')).toByte() }
    }

    /** Reads exactly `length` bytes, or fewer when the stream ends first. */
    @JvmStatic
    fun readBytes(stream: InputStream, length: Int): ByteArray {
        val buffer = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = stream.read(buffer, read, length - read)
            if (n < 0) break
            read += n
        }
        return if (read == length) buffer else buffer.copyOf(read)
    }

    /** Reads a field of `length` bytes in the given format as text; null when the stream is empty. */
    @JvmStatic
    fun readFromStream(stream: InputStream, length: Int, format: Formats): String? {
        val bytes = readBytes(stream, length)
        if (bytes.isEmpty() && length > 0) return null
        return when (format) {
            Formats.BINARY -> binaryToInt(bytes).toString()
            Formats.NUMERIC, Formats.ALPHA -> String(bytes, Charsets.ISO_8859_1)
        }
    }

    /**
     * Writes a field in the given format: BINARY as `length` big-endian bytes, NUMERIC as digits
     * left-padded with zeros to `length`, ALPHA as the text itself. A length of 0 means variable.
     */
    @JvmStatic
    fun formatData(format: Formats, length: Int, data: String): ByteArray = when (format) {
        Formats.BINARY -> intToBinary(data.trim().toInt(), length)
        Formats.NUMERIC -> (if (length > 0) data.padStart(length, '0') else data).toByteArray(Charsets.US_ASCII)
        Formats.ALPHA -> data.toByteArray(Charsets.ISO_8859_1)
    }
}

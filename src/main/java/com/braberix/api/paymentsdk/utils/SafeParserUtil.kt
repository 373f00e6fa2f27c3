/*
 * Converts nullable strings to numbers or bytes, and byte arrays to strings, so that blank input
 * never throws. The numeric parsers return zero for blank input and catch parse failures, logging
 * them and returning zero. The byte and string conversions only guard against blankness and pass
 * UTF-8 to the conversion. getValueFromArrayIndex returns 0 past the array end.
 */
package com.braberix.api.paymentsdk.utils

import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util

/**
 * Parses values without throwing; blank or invalid values give empty or zero results.
 */
object SafeParserUtil {
    /**
     * Gets a String value and parse it into a Byte.
     *
     * @param value Byte value to be parsed.
     * @return The parsed byte value.
     */
    @JvmStatic
    fun parseToByte(value: String?): Byte = try {
        // Out-of-range text such as "128" throws NumberFormatException, which is caught, logged
        // and turned into 0; "-5" gives -5.
        val byteValue: Byte = if (Util.isBlank(value)) 0 else value!!.toByte()
        byteValue
    } catch (ex: Exception) {
        Logger.error("parseToByte : $ex")
        0
    }

    /**
     * Gets a String value and parse it into a Short.
     *
     * @param value Short value to be parsed.
     * @return The parsed short value.
     */
    @JvmStatic
    fun parseToShort(value: String?): Short = try {
        // Text beyond the Short range, such as "40000", fails and yields 0.
        val shortValue: Short = if (Util.isBlank(value)) 0 else value!!.toShort()
        shortValue
    } catch (ex: Exception) {
        Logger.error("parseToShort : $ex")
        0
    }

    /**
     * Gets a String value and parse it into an Integer.
     *
     * @param value Integer value to be parsed.
     * @return The parsed integer value.
     */
    @JvmStatic
    fun parseToInt(value: String?): Int = try {
        // No trimming is done, so " 12" fails to parse and returns 0.
        if (Util.isBlank(value)) 0 else value!!.toInt()
    } catch (ex: Exception) {
        Logger.error("parseToInt : $ex")
        0
    }

    /**
     * Gets a String value and parse it into a Long.
     *
     * @param value Long value to be parsed.
     * @return The parsed long value.
     */
    @JvmStatic
    fun parseToLong(value: String?): Long = try {
        // Decimal text like "12.5" is not a valid Long and yields 0L.
        if (Util.isBlank(value)) 0L else value!!.toLong()
    } catch (ex: Exception) {
        Logger.error("parseToLong : $ex")
        0L
    }

    /**
     * Gets a String value and parse it into a byte array.
     *
     * @param value String value to be parsed.
     * @return The parsed byte array value.
     */
    @JvmStatic
    fun parseToBytes(value: String?): ByteArray = if (Util.isBlank(value)) ByteArray(0) else value!!.toByteArray(Charsets.UTF_8)

    /**
     * Gets a byte array value and parse it into a String.
     *
     * @param value Byte array value to be parsed.
     * @return The parsed String value.
     */
    @JvmStatic
    fun parseToString(value: ByteArray?): String =
        if (Utils.isBlank(value)) "" else String(value!!, Charsets.UTF_8)

    /**
     * For a 3-byte array, index 3 returns 0 rather than throwing.
     */
    @JvmStatic
    fun getValueFromArrayIndex(data: ByteArray, index: Int): Byte =
        if (Utils.isBlank(data) || index >= data.size) 0 else data[index]
}

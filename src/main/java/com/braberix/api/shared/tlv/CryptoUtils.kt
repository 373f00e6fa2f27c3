/*
 * Helpers for byte-level crypto work: converting between bytes, hex text and MSB-first bit sets,
 * XOR-combining key components, hashing strings, reading a device serial number, and overwriting
 * buffers before they are dropped. The members are @JvmStatic, so Java callers reach them as
 * static methods.
 */
package com.braberix.api.shared.tlv

import java.math.BigInteger
import java.security.SecureRandom
import java.util.Random
import java.util.regex.Pattern
import kotlin.experimental.or
import kotlin.experimental.xor
import kotlin.math.ceil
import kotlin.math.min

object CryptoUtils {
    const val INITIALIZATION_VECTOR_LENGTH: Int = 8
    const val SHA_LENGTH: Int = 32

    const val INITIAL_POSITION_OF_SMIDS: Int = 5
    const val SMID_TYPE_POSITION: Int = 0
    const val NUMBERS_OF_SMIDS_POSITION: Int = 4
    const val SMID_CONTROL_TYPE_POSITION: Int = 3

    const val BYTE_ALIGNING: Int = 8

    const val NUM_OVERWRITES: Int = 3
    const val IV_CONTROL_VALUE: String = "D0"
    const val DUKPT_CONTROL_VALUE: String = "A5"
    const val CBC_MODE_VALUE: String = "02"


    const val BYTES_SMID_LENGTH: Int = 3
    const val CLEAR_TEXT_BYTES_LENGTH: Int = 4
    const val CLEAR_TEXT_BODY_LENGTH: Int = 4
    const val SHA256_BYTES_LENGTH: Int = 32

    @JvmStatic
    public val serialNumber: String
        get() {
            var serialNumber = ""
            // Each system property key is tried in turn until one returns a non-empty string. If
            // the reflective lookup or invocation throws, the result is the empty string.
            try {
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java)

                serialNumber = get(c, "gsm.sn1") as String
                if (serialNumber == "") serialNumber = get(c, "ril.serialnumber") as String
                if (serialNumber == "") serialNumber = get(c, "ro.serialno") as String
                if (serialNumber == "") serialNumber = get(c, "sys.serialnumber") as String
            } catch (ignore: Exception) {
                serialNumber = ""
            }

            return serialNumber
        }

    // Counterpart of serialNumber: keeps only the digits of a serial number that may contain letters.
    @JvmStatic
    fun getSerialNumberWithouthLetters(serialValue: String?): String {
        val matcher = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE).matcher(serialValue)
        val builder = StringBuilder()

        // The pattern also matches empty runs, which add nothing, so all digit runs are joined in
        // order: "AB12C3" gives "123".
        while (matcher.find()) {
            builder.append(matcher.group())
        }

        return builder.toString()
    }

    @JvmStatic
    fun checkEmptyOrNullByteArray(byteArray: ByteArray?): Boolean =
        byteArray?.isEmpty() ?: true

    @JvmStatic
    fun compute3DesKey(
        component1: ByteArray,
        component2: ByteArray
    ): ByteArray {
        // Each output byte is the XOR of the matching input bytes, so 0x0F and 0xF0 give 0xFF. The
        // length follows component1, so component2 must be at least as long.
        val result = ByteArray(component1.size)

        for (i in component1.indices) {
            result[i] = (component1[i] xor component2[i]).toByte()
        }

        return result
    }

    // Polynomial hash over the character codes of the string, base 257.
    @JvmStatic
    fun kSNHash(s: String): Int {
        var kSNHashOutput = 0

        if (s.isNotEmpty()) {
            for ((index, _) in s.withIndex()) {
                val char = s[index]

                // Int arithmetic wraps on overflow. "AB" gives 65*257+66 = 16771, and an empty
                // string gives 0.
                kSNHashOutput = (kSNHashOutput * 257) + char.code
            }
        }

        return kSNHashOutput
    }

    @JvmStatic
    fun toBitSet(value: Byte): CryptoBitSet {
        val returnValue = CryptoBitSet(BYTE_ALIGNING)

        for (i in 0 until BYTE_ALIGNING) {
            // Bit i, counted from the least significant end, lands at index 7-i, so index 0 holds
            // the top bit: 0x81 sets indices 0 and 7.
            if (((0xff and (value.toInt() and (0x01 shl i))) > 0)) {
                returnValue[(BYTE_ALIGNING - 1) - i] = true
            }
        }

        return returnValue
    }

    @JvmStatic
    fun toBitSet(b: ByteArray): CryptoBitSet {
        val returnValue = CryptoBitSet(b.size * BYTE_ALIGNING)

        for (i in b.indices) {
            for (j in 0 until BYTE_ALIGNING) {
                if (((0xff and (b[i].toInt() and (0x01 shl j))) > 0)) {
                    returnValue[(i * BYTE_ALIGNING) + ((BYTE_ALIGNING - 1) - j)] = true
                }
            }
        }

        return returnValue
    }

    @JvmStatic
    fun toByte(b: CryptoBitSet): Byte {
        var returnValue: Byte = 0

        // Reads length() bits, so a slice shorter than 8 fills the high bits and leaves the low
        // ones zero: bits 0 and 7 set give 0x81.
        for (i in 0 until b.length()) {
            if (b[i]) {
                returnValue =
                    returnValue or (1 shl ((BYTE_ALIGNING - 1) - i)).toByte()
            }
        }
        return returnValue
    }

    @JvmStatic
    fun toByteArray(s: String): ByteArray {
        if (s.isEmpty()) {
            return ByteArray(0)
        }

        val evenDigits =
            if (s.length % 2 != 0)
                // An odd number of digits is padded with a leading "0" so that they form whole
                // bytes. Each pair then becomes one byte, high digit first: "A" gives 0x0A.
                0.toString() + s
            else
                s
        val returnValue = ByteArray(evenDigits.length / 2)

        for (i in evenDigits.indices step 2) {
            returnValue[i / 2] =
                ((Character.digit(evenDigits[i], 16) shl 4) + Character.digit(evenDigits[i + 1], 16)).toByte()
        }

        return returnValue
    }

    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        val bi = BigInteger(1, bytes)
        // The format string is built as "%0" + 2n + "X", which keeps leading zeros: the bytes 0x00
        // 0x0A give "000A".
        return String.format(
            "%s%d%s", "%0", bytes.size shl 1, "X"
        ).format(bi)
    }

    @JvmStatic
    @JvmOverloads
    fun obliviate(b: ByteArray, n: Int = NUM_OVERWRITES) {
        // The buffer is filled with zeros, then ones, then overwritten with n rounds of
        // SecureRandom bytes. When n is zero or less, the random rounds are skipped.
        b.fill(0)
        b.fill(1)

        val random = SecureRandom()

        for (i in 1..n) {
            random.nextBytes(b)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun obliviate(b: CryptoBitSet, n: Int = NUM_OVERWRITES) {
        val random: Random = SecureRandom()

        for (i in 1..n) {
            // Randomizes every declared bit, not only the set ones, because length() is the
            // declared size.
            for (j in 0 until b.length()) {
                b[j] = random.nextBoolean()
            }
        }
    }

    @JvmStatic
    fun toByteArray(b: CryptoBitSet): ByteArray {
        val returnLength = ceil(b.length() / BYTE_ALIGNING.toDouble()).toInt()
        val returnValue = ByteArray(returnLength)

        for (i in 0 until returnLength) {
            returnValue[i] = toByte(b.get(i * BYTE_ALIGNING, min(b.length(), (i + 1) * BYTE_ALIGNING)))
        }

        return returnValue
    }
}

/*
 * Internal extension helpers for nibble-level hex work: splitting bytes into high and low nibbles,
 * converting to and from hex text, finding and replacing one hex digit inside packed bytes, and
 * overwriting buffers. toHexByte turns a character into the nibble value that findHexCharacter and
 * replaceFirstHexCharacterOcurrence compare against.
 */
package com.braberix.api.shared.tlv

import java.math.BigInteger
import java.security.SecureRandom
import kotlin.experimental.or

fun ByteArray.hexByteArrayToByteArray(): ByteArray {
    val returnValue = ByteArray(this.size * 2)

    for (i in this.indices) {
        // Each byte becomes the ASCII codes of two uppercase hex digits: 0x3F gives 0x33 and 0x46,
        // which are '3' and 'F'.
        returnValue[i * 2] =
            Character.toUpperCase(Character.forDigit(this[i].leftSideOnly.toInt(), 16)).code.toByte()
        returnValue[(i * 2) + 1] =
            Character.toUpperCase(Character.forDigit(this[i].rightSideOnly.toInt(), 16)).code.toByte()
    }

    return returnValue
}

fun ByteArray.hexByteArrayToCharArray(): CharArray {
    val returnValue = CharArray(this.size * 2)

    for (i in this.indices) {
        returnValue[i * 2] =
            Character.toUpperCase(Character.forDigit((this[i].toInt() shr 4) and 0xf, 16))
        returnValue[(i * 2) + 1] =
            Character.toUpperCase(Character.forDigit(this[i].toInt() and 0xf, 16))
    }

    return returnValue
}

inline val Byte.leftSideOnly: Byte
    get() = (((this.toInt() shr 4) and 0xf).toByte())

inline val Byte.rightSideOnly: Byte
    get() = (this.toInt() and 0xf).toByte()

fun Byte.obliviate() {
    val random = SecureRandom()
    random.nextInt()
    random.nextInt()
    random.nextInt()
}

fun ByteArray.obliviate() {
    fill(0)
    fill(1)
    val random = SecureRandom()

    for (i in 1..CryptoUtils.NUM_OVERWRITES)
        random.nextBytes(this)
}

/**
 * Gives 0..15 for a hex digit in either case and -1 for any other character. Because nibbles are
 * never -1, a non-hex character never matches.
 */
fun Char.toHexByte(): Byte = when (this) {
    in '0'..'9' -> {
        this.code - '0'.code
    }
    in 'A'..'F' -> {
        this.code - 'A'.code + 10
    }
    in 'a'..'f' -> {
        this.code - 'a'.code + 10
    }
    else -> -1
}.toByte()

fun CharArray.obliviate() {
    fill(0.toChar())
    fill(1.toChar())
    val random = SecureRandom()

    for (i in 1..CryptoUtils.NUM_OVERWRITES)
        for (j in this.indices)
            // Each random Int is truncated to its low 16 bits to make a char.
            this[j] = random.nextInt().toChar()
}

fun String.toHexByteArray(): ByteArray {
    if (this.isEmpty()) {
        return ByteArray(0)
    }

    val evenDigits = if (this.length % 2 != 0)
        0.toString() + this
    else
        this

    val returnValue = ByteArray(evenDigits.length / 2)

    for (i in evenDigits.indices step 2) {
        returnValue[i / 2] =
            ((Character.digit(evenDigits[i], 16) shl 4) + Character.digit(evenDigits[i + 1], 16)).toByte()
    }

    return returnValue
}

fun ByteArray.findHexCharacter(value: Char): Int {
    var returnValue = -1

    for (i in this.indices) {
        // Returns the index of the first byte in which either nibble equals the digit, or -1:
        // searching for '3' in 0x12, 0x43 gives 1.
        if (this[i].leftSideOnly == value.toHexByte() || this[i].rightSideOnly == value.toHexByte()) {
            returnValue = i
            break
        }
    }

    return returnValue
}

fun ByteArray.toHexByteArray(): ByteArray {
    if (this.isEmpty()) {
        return ByteArray(0)
    }

    if (this.size == 1) {
        return ByteArray(0)
    }

    val returnValue = ByteArray(this.size / 2)

    for (i in 0 until this.size - 1 step 2) {
        // Expects one nibble value from 0 to 15 per element and packs each pair high-first: 0x0A,
        // 0x03 give 0xA3. Sizes 0 and 1 give an empty array.
        returnValue[i / 2] =
            ((this[i].toInt() shl 4) + (this[i + 1].toInt() and 0xf)).toByte()
    }

    return returnValue
}

fun ByteArray.replaceFirstHexCharacterOcurrence(
    oldValue: Char,
    newValue: Char,
    index: Int
): Boolean {
    // The high nibble is checked first, so only one nibble changes even when both match: replacing
    // '3' with '5' in 0x33 gives 0x53.
    if (this[index].leftSideOnly == oldValue.toHexByte()) {
        this[index] = (this[index].rightSideOnly or (newValue.toHexByte()
            .toInt() shl 4).toByte()).toByte()
        return true
    } else if (this[index].rightSideOnly == oldValue.toHexByte()) {
        // The infix and/or calls run left to right, so the high nibble is kept and the new digit
        // fills the low nibble.
        this[index] = (this[index].toInt() and 0xf.inv() or newValue.toHexByte()
            .toInt()).toByte()
        return true
    }

    return false
}

inline fun ByteArray.replaceFirstHexCharacterOcurrence(
    oldValue: Char,
    newValue: Char
): Boolean {
    // Combines the search and the replace, and returns false when no byte holds the digit.
    val index = this.findHexCharacter(oldValue)

    if (index >= 0) {
        return this.replaceFirstHexCharacterOcurrence(oldValue, newValue, index)
    }

    return false
}

fun ByteArray.toHexString() : String {
    // Empty input returns early instead of building a zero-width format.
    if (this.isEmpty()) {
        return ""
    }

    val bi = BigInteger(1, this)
    return String.format(
        "%s%d%s", "%0", this.size shl 1, "X"
    ).format(bi)
}

fun Byte.toHexString() : String =
    String(charArrayOf(Character.forDigit(leftSideOnly.toInt(), 16), Character.forDigit(rightSideOnly.toInt(), 16))).uppercase()

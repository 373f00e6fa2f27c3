/*
 * Encrypts and decrypts data with the terminal's DUKPT data key, one block of at most the
 * cipher's maximum length at a time.
 */
package com.braberix.utils.crypto.dukpt.dukptencryption

interface DukptCipher {
    fun encrypt(input: ByteArray, iv: ByteArray): ByteArray
    fun decrypt(input: ByteArray, iv: ByteArray): ByteArray
    /** The end position of the block that starts at endPosition. */
    fun getNextBlockSize(input: ByteArray, endPosition: Int): Int
}

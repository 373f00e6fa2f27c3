/*
 * Encrypts and decrypts sensitive card data with the terminal's keys.
 */
package com.braberix.api.shared

interface CryptoMessage {
    fun encrypt(bytes: ByteArray): ByteArray
    fun decrypt(bytes: ByteArray): ByteArray
}

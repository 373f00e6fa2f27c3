/*
 * Data kept only in encrypted form; decipheredData decrypts it on each read, and the caller wipes
 * the plain bytes after use.
 */
package com.braberix.api.shared.tlv

interface SensitiveData {
    val decipheredData: ByteArray
}

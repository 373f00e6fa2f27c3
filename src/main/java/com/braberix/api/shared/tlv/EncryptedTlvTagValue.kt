/*
 * Keeps a tag's value only in encrypted form and decrypts it on every read of decipheredData.
 * hexContent builds tag, length and value as hex and wipes its plaintext buffers; the returned
 * array is left for the caller to wipe.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.shared.CryptoMessage
import com.braberix.api.shared.EmvTag

open class EncryptedTlvTagValue(
    tag: EmvTag,
    value: ByteArray,
    val crypto: CryptoMessage
) : TlvTagValue(tag, crypto.encrypt(value)), SensitiveData {
    override val decipheredData: ByteArray
        get() = this.crypto.decrypt(value)

    override val hexContent: CharArray
        get() {
            val originalValue = decipheredData
            val returnValue = originalValue.hexByteArrayToCharArray()
            val returnValue2 =
                tag.tagValue.hexByteArrayToCharArray() + getTagLength(returnValue.size / 2).hexByteArrayToCharArray() + returnValue

            originalValue.obliviate()
            returnValue.obliviate()
            return returnValue2
        }
}

/*
 * Turns a ciphered card PAN into a lowercase hex SHA-256 digest, so records can be grouped by card
 * without storing the number itself.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

import com.braberix.api.shared.tlv.Pan
import com.braberix.api.shared.tlv.obliviate
import java.security.MessageDigest

/**
 * Hex encoded SHA-256 hash of a card PAN
 */
@JvmInline
value class SafHashedPan internal constructor(private val hashedPan: String) {
    companion object {
        /**
         * These are data/object instantiation functions that create the current object, they can be one or more, in this
         * case we have a Pan that will be deciphered and then hashed
         *
         * @param pan parameter is the pan to be deciphered and hashed
         * @return SafHashedPan object contains the hashed PAN
         */
        fun create(pan: Pan): SafHashedPan {
            // These are the plain PAN bytes; they are passed to obliviate only after the digest is
            // taken, so hashing must come before that call.
            val plainHashPan: ByteArray = pan.decipheredData
            var hexHashedPan: String = ""
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            val hashedPan: ByteArray = digest.digest(plainHashPan)

            // Each byte becomes two hex digits, e.g. 0x0a gives "0a", so the 32-byte digest always
            // yields a 64-character string.
            hexHashedPan = hashedPan.joinToString("") {
                "%02x".format(it)
            }
            plainHashPan.obliviate()
            return SafHashedPan(hashedPan = hexHashedPan)
        }
    }

    fun value(): String = hashedPan
}

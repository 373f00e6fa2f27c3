/*
 * Describes one CA public key as six nullable strings, with no parsing or checks.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/** This object models a CA public key. */
@JacksonXmlRootElement(localName = "capublickey")
class CaPublicKey {
    var expiryDate // Expiry date of the key
            : String? = null

    var index // The key index
            : String? = null

    var sha1hash // Checksum computed over keys’ info
            : String? = null

    var rid // Registered application provider identifier
            : String? = null

    var modulus // Key modulus in hexadecimal characters
            : String? = null

    var exponent // Key exponent in hexadecimal characters
            : String? = null

    /**
     * The output includes the full modulus and exponent, and a field that was never set prints as
     * "null". For example, a key with only its index set to "05" shows "index = 05" and "null" for
     * every other field.
     */
    override fun toString(): String {
        return ("CaPublicKey [expiryDate = " + expiryDate + ", index = " + index + ", sha1hash = " + sha1hash + ", rid = " + rid + ", modulus = " + modulus + ", exponent = " + exponent + "]")
    }
}

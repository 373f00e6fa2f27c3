/*
 * Holds one CA public key record, with every value kept as an unparsed string. The companion
 * copies records into the domain CapkData type field by field.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * CAPKPackage creates these from the tags of each E2 template.
 */
class CapkData {
    // Unique ID for the card scheme.
    @JacksonXmlProperty(localName = "rId")
    var rId: String? = null

    // Unique ID for the keys. The KeyID is related to the above rId.
    var keyId: String? = null

    // Checksum of the key.
    // Valid values – 0 or 1 or 2.
    var hashInd: String? = null

    // Private key algorithm flag.
    var arithInd: String? = null

    // Length of modulus in bytes as a hexadecimal string
    var modulLen: String? = null

    // Modulus of authentication key as a hex string.
    var modul: String? = null

    // Length of exponent in bytes as a hexadecimal string.
    var exponentLen: String? = null

    // Exponent of authentication key.
    var exponent: String? = null

    // Expiry date of authentication key as a hex string.
    var expDate: String? = null

    // Checksum of the key file as a hex string.
    var checksum: String? = null

    companion object {
        /**
         * A null input gives an empty list rather than null. Otherwise the output has one domain
         * object per input, in the same order; for example, two input records give two domain
         * records.
         */
        fun toCapkDatas(remoteCapkDatas : MutableList<CapkData>?) : List<com.braberix.api.shared.config.domain.CapkData> {
            // The inner return exits at once with the empty list, so the map branch only runs when
            // the input is not null.
            return if (remoteCapkDatas == null)
                return emptyList<com.braberix.api.shared.config.domain.CapkData>()
            else
                remoteCapkDatas.map { remoteCapkData ->
                    val capkd = com.braberix.api.shared.config.domain.CapkData()
                    // All ten fields are copied as they are, with no conversion or checks, so a
                    // null stays null in the domain object.
                    capkd.rId = remoteCapkData.rId
                    capkd.keyId = remoteCapkData.keyId
                    capkd.hashInd = remoteCapkData.hashInd
                    capkd.arithInd = remoteCapkData.arithInd
                    capkd.modulLen = remoteCapkData.modulLen
                    capkd.modul = remoteCapkData.modul
                    capkd.exponentLen = remoteCapkData.exponentLen
                    capkd.exponent = remoteCapkData.exponent
                    capkd.expDate = remoteCapkData.expDate
                    capkd.checksum = remoteCapkData.checksum
                    // The lambda's last expression is its result, which makes this object the
                    // mapped element.
                    capkd
                }
        }
    }
}

/*
 * Holds a shared secret and cloud API key received remotely and maps them to the config domain
 * SharedSecret. The ss getter substitutes "DO_NOT_TRUST" whenever the stored value is blank, while
 * the setter stores exactly what it is given.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.Util
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "sharedsecret")
class SharedSecret {
    var cloudApiKey: String? = null
    private var rawSs: String = "DO_NOT_TRUST"
    var ss: String
        get() = when {
            !Util.isNotBlank(rawSs) -> "DO_NOT_TRUST"
            else -> rawSs
        }
        set(value) {
            rawSs = value
        }

    override fun toString(): String {
        return rawSs
    }

    companion object {
        /**
         * A null input yields a default domain object. Otherwise ss is read through the getter, so
         * a blank remote secret arrives as the placeholder.
         */
        fun toSharedSecret(remoteSharedSecret: SharedSecret?): com.braberix.api.shared.config.domain.SharedSecret {
            if (remoteSharedSecret == null) {
                return com.braberix.api.shared.config.domain.SharedSecret()
            }

            return com.braberix.api.shared.config.domain.SharedSecret().apply {
                ss = remoteSharedSecret.ss
                cloudApiKey = remoteSharedSecret.cloudApiKey
            }
        }
    }
}

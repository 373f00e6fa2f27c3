/*
 * Holds a shared secret, serialized as ss, and an optional cloud API key.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SharedSecret {
    @SerialName("ss")
    private var storedSs: String = "DO_NOT_TRUST"
    /**
     * A blank stored value reads back as the default literal.
     */
    var ss: String
        get() = storedSs.ifBlank { "DO_NOT_TRUST" }
        set(value) {
            storedSs = value
        }
    var cloudApiKey: String? = null

    override fun toString(): String {
        return "SharedSecret(ss=***)"
    }
}

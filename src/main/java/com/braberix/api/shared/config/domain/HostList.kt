/*
 * Holds the gateway host settings from serialized config and falls back to a built-in set of
 * financial and maintenance hosts. Only the stored block has a backing field, so it alone is
 * written and read, under the name hostBlock.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class HostList {
    @SerialName("hostBlock")
    private var storedHostBlock: HostBlock? = null
    private val defaultHostBlock: HostBlock
        private get() {
            // Built anew on every read, so edits to a returned default block are lost unless
            // passed back through the setter.
            val hostBlock = HostBlock()
            hostBlock.finMainAddr = "gw1.gateway.example"
            hostBlock.finMainPort = "443"
            hostBlock.finMainContextRoot = "viscus"
            hostBlock.finSecAddr = "gw2.gateway.example"
            hostBlock.finSecPort = "443"
            hostBlock.finSecContextRoot = "viscus"
            hostBlock.mntMainAddr = "tm.gateway.example"
            hostBlock.mntMainPort = "443"
            hostBlock.mntMainContextRoot = "viscus"
            hostBlock.mntSecAddr = "tm.gateway.example"
            hostBlock.mntSecPort = "443"
            hostBlock.mntSecContextRoot = "viscus"
            hostBlock.connectTimeout = "35"
            hostBlock.responseTimeout = "60"
            hostBlock.swDownloadTimeout = "1000"
            return hostBlock
        }

    // Falls back to the built-in hosts when none were stored.
    var hostBlock: HostBlock?
        get() = storedHostBlock ?: defaultHostBlock
        set(value) {
            // Storing null brings the defaults back on the next read.
            storedHostBlock = value
        }
}

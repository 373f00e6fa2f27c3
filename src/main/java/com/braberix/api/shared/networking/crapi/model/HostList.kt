/*
 * HostList wraps a single HostBlock. Its getter falls back to a built-in default block whenever
 * none was set. toHostList turns it into the domain HostList, and Jackson skips unknown properties
 * while reading it.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class HostList {

  /**
   * The getter never returns null. When the field is null, it builds a fresh default on every
   * read, so changes made to that default are not kept.
   */
  var hostBlock: HostBlock? = null
    get() = field ?: defaultHostBlock

  // Default host list used when no host block is set
  private val defaultHostBlock: HostBlock
    get() {
      // All four endpoints use port 443, so gatewayUrl builds https URLs from this default.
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

  companion object {

    fun toHostList(remoteHostList: HostList?): com.braberix.api.shared.config.domain.HostList {
      return com.braberix.api.shared.config.domain.HostList().apply {
        // Because the hostBlock getter never yields null, the empty HostBlock() is used only when
        // remoteHostList itself is null.
        val remoteHostBlock: HostBlock = remoteHostList?.hostBlock ?: HostBlock()
        hostBlock = HostBlock.toHostBlock(remoteHostBlock)
      }
    }
  }
}

/*
 * HostBlock holds gateway connection settings as strings: a financial and a maintenance endpoint,
 * each with a main and a secondary host, port and context root, plus timeouts and a few terminal
 * values. The three private lookups map a GatewayUrlType to the matching host, port and context
 * root, and gatewayUrl joins them into a URL. Only the primary URL is exposed, through
 * gatewayMainUrl. The companion copies every field, one by one, into the HostBlock class of the
 * config domain package, and both toJSON and toString go through JsonUtils.
 */
package com.braberix.api.shared.networking.crapi.model

import com.braberix.api.shared.JSONify
import com.braberix.api.shared.JsonUtils
import com.braberix.api.shared.networking.GatewayUrlType
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "hostBlock")
class HostBlock : JSONify {

  var finMainPort: String? = null
  var finMainAddr: String? = null
  var finSecPort: String? = null
  var finSecAddr: String? = null
  var finMainContextRoot: String? = null
  var finSecContextRoot: String? = null
  var mntMainPort: String? = null
  var mntMainAddr: String? = null
  var mntSecPort: String? = null
  var mntSecAddr: String? = null
  var mntMainContextRoot: String? = null
  var mntSecContextRoot: String? = null
  var connectTimeout: String? = null
  var responseTimeout: String? = null
  var swDownloadTimeout: String? = null
  var defaultPosDataCode: String? = null
  var cardAcceptorId: String? = null
  /**
   * This is the only field with a non-null default, so a block whose value is never set still
   * carries "1", and toHostBlock passes that on.
   */
  var singleMessageForEMV: String = "1"
  /**
   * This stays a string like the other fields and is only exposed as a number through
   * getSignatureReqTimeout.
   */
  private var signatureReqTimeout: String? = null

  private fun getContextRootForGatewayUrlType(type: GatewayUrlType): String? {
    return when (type) {
      GatewayUrlType.PRIMARY -> finMainContextRoot
      GatewayUrlType.SECONDARY -> finSecContextRoot
      GatewayUrlType.MAINTENANCE_PRIMARY -> mntMainContextRoot
      GatewayUrlType.MAINTENANCE_SECONDARY -> mntSecContextRoot
    }
  }

  private fun getHostForGatewayUrlType(type: GatewayUrlType): String? {
    return when (type) {
      GatewayUrlType.PRIMARY -> finMainAddr
      GatewayUrlType.SECONDARY -> finSecAddr
      GatewayUrlType.MAINTENANCE_PRIMARY -> mntMainAddr
      GatewayUrlType.MAINTENANCE_SECONDARY -> mntSecAddr
    }
  }

  private fun getPortForGatewayUrlType(type: GatewayUrlType): String? {
    return when (type) {
      GatewayUrlType.PRIMARY -> finMainPort
      GatewayUrlType.SECONDARY -> finSecPort
      GatewayUrlType.MAINTENANCE_PRIMARY -> mntMainPort
      GatewayUrlType.MAINTENANCE_SECONDARY -> mntSecPort
    }
  }

  /**
   * Parses the stored text on every call, so "30" gives 30; an unset value throws from the
   * non-null assertion, and non-numeric text throws NumberFormatException.
   */
  fun getSignatureReqTimeout(): Int {
    return signatureReqTimeout!!.toInt()
  }

  fun setSignatureReqTimeout(signatureReqTimeout: String?) {
    this.signatureReqTimeout = signatureReqTimeout
  }

  fun gatewayMainUrl(): String = gatewayUrl(GatewayUrlType.PRIMARY)

  private fun gatewayUrl(gatewayUrlType: GatewayUrlType): String {
    val hostnameAndPort = getHostForGatewayUrlType(gatewayUrlType)
    val port = getPortForGatewayUrlType(gatewayUrlType)
    val contextRoot = getContextRootForGatewayUrlType(gatewayUrlType)

    // Port 80 means plain HTTP, anything else HTTPS
    return "${if (port == "80") "http" else "https"}://$hostnameAndPort" +
            ":$port" +
            "/$contextRoot/"
  }

  override fun toJSON(): String = JsonUtils.toJson(this)

  override fun toString(): String = toJSON()

  companion object {

    // Lives in the companion so it can read the private signatureReqTimeout directly and copy it
    // alongside the public fields. The result is a new domain object.
    fun toHostBlock(remoteHostBlock: HostBlock): com.braberix.api.shared.config.domain.HostBlock {
      return com.braberix.api.shared.config.domain.HostBlock().apply {
        cardAcceptorId = remoteHostBlock.cardAcceptorId
        finMainAddr = remoteHostBlock.finMainAddr
        defaultPosDataCode = remoteHostBlock.defaultPosDataCode
        finSecPort = remoteHostBlock.finSecPort
        mntMainContextRoot = remoteHostBlock.mntMainContextRoot
        finSecContextRoot = remoteHostBlock.finSecContextRoot
        connectTimeout = remoteHostBlock.connectTimeout
        mntMainAddr = remoteHostBlock.mntMainAddr
        responseTimeout = remoteHostBlock.responseTimeout
        swDownloadTimeout = remoteHostBlock.swDownloadTimeout
        mntMainPort = remoteHostBlock.mntMainPort
        mntSecAddr = remoteHostBlock.mntSecAddr
        signatureReqTimeout = remoteHostBlock.signatureReqTimeout
        finSecAddr = remoteHostBlock.finSecAddr
        mntSecPort = remoteHostBlock.mntSecPort
        mntSecContextRoot = remoteHostBlock.mntSecContextRoot
        finMainContextRoot = remoteHostBlock.finMainContextRoot
        finMainPort = remoteHostBlock.finMainPort
        singleMessageForEMV = remoteHostBlock.singleMessageForEMV
      }
    }
  }
}

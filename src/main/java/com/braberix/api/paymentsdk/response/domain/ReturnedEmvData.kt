/*
 * Holds the EMV data returned in a response as a hex string. Tag lookups decode and TLV-parse that
 * string again on every call. The companion factory turns null or blank input into null, so an
 * existing instance is never blank.
 */
package com.braberix.api.paymentsdk.response.domain

import com.braberix.api.paymentsdk.enums.ResponseCode
import com.braberix.api.paymentsdk.tlv.BraberixTag
import com.braberix.api.paymentsdk.tlv.BraberixTlvParser
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.SafeParserUtil
import com.braberix.api.shared.EmvTag

@JvmInline
value class ReturnedEmvData(private val value: String) {
  fun byteArray(): ByteArray = HexUtil.decodeHex(value)

  fun string(): String = value

  /**
   * Matches by substring anywhere in the issuer authentication data, and returns false when that
   * tag is absent or blank.
   */
  fun checkIssuerResponseCode(responseCode: ResponseCode): Boolean {
    getTagValue(EmvTag.TAG_ISSUER_AUTH_DATA).let {
      return if (!it.isNullOrBlank()) {
        it.contains(responseCode.code)
      } else {
        false
      }
    }
  }

  /**
   * Returns null when the tag is not found. Nothing is cached, so each call decodes and parses the
   * whole value again.
   */
  fun getTagValue(emvTag: EmvTag): String? {
    val tlvsParsed = BraberixTlvParser().parse(HexUtil.decodeHex(value))
    val tlv = tlvsParsed.find(BraberixTag(emvTag.tagValue))
    return tlv?.let {
      SafeParserUtil.parseToString(it.bytesValue)
    }
  }

  companion object {
    fun create(value: String?): ReturnedEmvData? = value?.takeIf { it.isNotBlank() }?.let {
      ReturnedEmvData(it)
    }
  }
}

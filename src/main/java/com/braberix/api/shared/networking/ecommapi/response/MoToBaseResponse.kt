/*
 * Holds a parsed e-commerce API reply to a card-not-present request, and MoToResponseParser reads
 * its fields into a TransactionResult. Unknown properties are ignored when reading. The two
 * date-time getters cut the stored text to the length of datePattern, so SimpleDateFormat can
 * parse it.
 */
package com.braberix.api.shared.networking.ecommapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.response.SurchargeResponse
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class MoToBaseResponse {

  /**
   * Issuer code and text, originalGuid and batchNumber have private setters, so only the class
   * itself or reflective deserialization can assign them.
   */
  var issuerResponseCode: String? = null
    private set
  var issuerResponseText: String? = null
    private set
  var approvalCode: String? = null
  var guid: String? = null
  var originalGuid: String? = null
    private set
  var customerReference: String? = null
  var maskedCardNumber: String? = null
  var cardTypeName: String? = null
  var amount: String? = null
  var currency: String? = null
  var token: String? = null
  // keeps only the yyyyMMddHHmmss part
  var terminalDateTime: String? = null
    get() = field?.take(14)
  var taxAmount: String? = null
  var batchNumber: String? = null
    private set
  /**
   * The surcharge and moneyRemittance fields carry an explicit element name for XML mapping, so
   * the nested objects map to these local names.
   */
  @field:JacksonXmlProperty(localName = "surcharge")
  var surcharge: SurchargeResponse? = null
  var httpStatus: Int? = null
  @field:JacksonXmlProperty(localName = "moneyRemittance")
  var moneyRemittance: MoneyRemittanceFields? = null
  var expiryDateMMYY: String? = null
  // keeps only the yyyyMMddHHmmss part
  var serverDateTime: String? = null
    get() = field?.take(14)

  companion object {
    // Fourteen characters long, which matches the take(14) in both date getters. Any characters
    // past the seconds, for example a fraction or a zone, are dropped before parsing.
    const val datePattern = "yyyyMMddHHmmss"
  }

}

/*
 * Request body for a payment. It extends the card, amount and currency request with tip,
 * authorization GUID, tokenization flag, money remittance fields and track 2 data. Null or empty
 * values are left out of the JSON, and the class is open for subclasses.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest
import com.braberix.api.shared.tlv.SensitiveData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "payment")
open class PaymentRequest : CardInvolvedWithAmountAndCurrencyRequest(), MoneyRemittanceRequest {

  var tipAmount: String? = null
  var authorizationGuid: String? = null
  var tokenizeCard: String? = null

  /**
   * Overrides the property required by MoneyRemittanceRequest, so code written against that
   * interface can set remittance data on a payment.
   */
  override var moneyRemittance: MoneyRemittanceFields? = null

  var track2Data: SensitiveData? = null
}

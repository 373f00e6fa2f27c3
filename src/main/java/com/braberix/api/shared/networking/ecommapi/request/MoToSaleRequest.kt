/*
 * Carries the fields of a card-not-present sale for the e-commerce API, written under the root
 * element "sale". The card, billing and money-remittance fields fill the interfaces it implements,
 * and amount and currency come from the base class. Jackson leaves out empty fields and ignores
 * unknown ones when reading.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.Startup
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "sale")
open class MoToSaleRequest : MoToBaseRequestWithAmountAndCurrency(), MoneyRemittanceRequest, MoToCardCapableRequest {
  override var cvc: String? = null

  override var pan: String? = null

  override var expiryDateMMYY: String? = null

  override var moneyRemittance: MoneyRemittanceFields? = null

  var cardToken: String? = null

  var tokenize: String? = null

  var channel: String? = null

  override var billing: BillingFields? = null

  /**
   * Never null: it stays Startup.Disabled unless a caller sets it.
   */
  var duplicationCheck: Startup = Startup.Disabled
}

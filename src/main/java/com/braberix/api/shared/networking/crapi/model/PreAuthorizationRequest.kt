/*
 * Request body for a pre-authorization, carrying the same extra fields as PaymentRequest except
 * money remittance; empty values are left out of the JSON.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.tlv.SensitiveData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "preauthorization")
class PreAuthorizationRequest : CardInvolvedWithAmountAndCurrencyRequest() {

  var tipAmount: String? = null
  var authorizationGuid: String? = null
  var tokenizeCard: String? = null

  var track2Data: SensitiveData? = null
}

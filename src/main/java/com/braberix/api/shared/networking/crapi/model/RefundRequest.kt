/*
 * Refund request for a card transaction with amount and currency, linked to an earlier transaction
 * through originalGuid and able to carry money-remittance fields. Null or empty properties are
 * left out when it is written as JSON.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest
import com.braberix.api.shared.tlv.SensitiveData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "refund")
class RefundRequest : CardInvolvedWithAmountAndCurrencyRequest(), LinkedFinancialRequest,
    MoneyRemittanceRequest {

    override var originalGuid: String? = null
    override var moneyRemittance: MoneyRemittanceFields? = null
    var track2Data: SensitiveData? = null
}

/*
 * Adds the fields common to financial replies, namely issuer, acquirer, batch and surcharge data,
 * on top of the base response.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.networking.crapi.ResponseUtils
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class ViscusBaseFinancialResponse : ViscusBaseResponse(), Serializable {

    var httpStatus: Int = 0
    var issuerResponseCode: String? = null
    var issuerResponseText: String? = null
    var acquirerTid: String? = null
    var acquirerMid: String? = null
    var batchNumber: String? = null
    var agreementNumber: String? = null
    var nonce: String? = null
    var customerReference: String? = null

    @field:JacksonXmlProperty(localName = "surcharge")
    var surcharge: SurchargeResponse? = null

    var taxAmount: String? = null

    /**
     * Recomputed on every read from httpStatus and returned as the enum constant's name.
     * httpStatus stays 0 until something sets it.
     */
    val financialStatus: String get() = ResponseUtils.getFinancialStatus(httpStatus).name
}

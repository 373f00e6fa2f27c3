/*
 * Builds the financial part of a parsed response from a Viscus base financial response. Financial
 * status, issuer response code and text, batch number and HTTP status are each converted on their
 * own and packed into a new BaseFinancialResponseDTO. Missing codes and texts fall back to
 * defaults instead of failing.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.paymentsdk.enums.IssuerResponseCode
import com.braberix.api.paymentsdk.response.domain.dto.BaseFinancialResponseDTO
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.IssuerResponseText
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.networking.HttpStatusCode
import com.braberix.api.shared.networking.crapi.model.response.ViscusBaseFinancialResponse

class BaseFinancialResponseParser {
    /**
     * Parse viscus response to base financial response fields
     * @param response base financial response viscus
     * @return BaseFinancialResponseDTO base financial fields (DTO)
     */
    fun parsing(response: ViscusBaseFinancialResponse): BaseFinancialResponseDTO {

        val financialStatus = FinancialStatus.parse(response.financialStatus)
        // Kept nullable because both the NO_CODE fallback and the issuer text branch below depend
        // on whether a code is present.
        val issuerResponseCodeStr = response.issuerResponseCode
        // Parsing issuer response code
        val issuerResponseCode = if(issuerResponseCodeStr == null) IssuerResponseCode.NO_CODE else IssuerResponseCode.from(issuerResponseCodeStr)
        // A missing batch number becomes an empty string.
        val batchNumber = response.batchNumber.orEmpty()
        // Get issuer response string key, or the translated issuer response text
        val issuerResponseText = if (IssuerResponseText.checkIssuerResponseCode(issuerResponseCodeStr)) {
            IssuerResponseText.getIssuerResponseCodeStringKey(response.issuerResponseCode.orEmpty())
        } else {
            I18n.translateText(response.issuerResponseText.orEmpty())
        }
        val httpStatusCode = HttpStatusCode.from(response.httpStatus)

        return BaseFinancialResponseDTO(
            financialStatus,
            issuerResponseCode,
            batchNumber,
            issuerResponseText,
            httpStatusCode
        )
    }
}

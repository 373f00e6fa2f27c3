/*
 * Asks to capture an earlier pre-authorization, named by originalGuid, for a captured amount given
 * as a string. It also carries the Level2Operation purchase-order and tax fields, which are left
 * out while null.
 */
package com.braberix.api.shared.networking.sdkapi.request

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.networking.crapi.model.Level2Operation
import com.braberix.api.shared.networking.crapi.model.TaxInformationFields
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "preauthcapture")
class PreAuthorizationCaptureRequest(val capturedAmount: String, val originalGuid: String) : SdkApiRequest(),
    Level2Operation {
    var taxAmount: String? = null
    var surchargeAmount: String? = null
    override var purchaseOrderNumber: String? = null
    /**
     * Applies NON_EMPTY to the backing field itself, so a null taxInformation is omitted.
     */
    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    override var taxInformation: TaxInformationFields? = null
}

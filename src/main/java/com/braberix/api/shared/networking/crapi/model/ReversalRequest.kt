/*
 * Request model for reversing an earlier transaction, which it references by originalGuid, with
 * optional amount, currency and EMV data. The companion factory fills the terminal and version
 * fields inherited from the base request. It derives f22 from a default POS data code plus the
 * card-input, authentication-method and authentication-entity codes. Null or empty fields drop out
 * of the JSON.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.enums.AuthenticationEntity
import com.braberix.api.shared.enums.AuthenticationMethod
import com.braberix.api.shared.enums.CardDataInputMode
import com.braberix.api.shared.tlv.EmvData
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "reversal")
class ReversalRequest : FinancialRequest(), LinkedFinancialRequest {

    var amount: String? = null
    var currency: String? = null
    var emvData: EmvData? = null

    override var originalGuid: String? = null

    @JsonIgnore
    var type: TransactionType = TransactionType.UNDEFINED

    companion object {

        fun from(
            terminalDateTime: String,
            cardAcceptorId: String,
            nonce: String,
            softwareVersion: String,
            firmwareVersion: String,
            configVersion: String,
            serialNumber: String,
            deviceType: TerminalType,
            terminalOsVersion: String,
            defaultPosDataCode: String,
            originalGuid: String,
            customerReference: String,
            type: TransactionType = TransactionType.UNDEFINED,
            cardDataInput: CardDataInputMode = CardDataInputMode.UNSPECIFIED,
            authenticationMethod: AuthenticationMethod = AuthenticationMethod.NOT_AUTHENTICATED,
            authenticationEntity: AuthenticationEntity = AuthenticationEntity.NOT_AUTHENTICATED
        ): ReversalRequest {
            // deviceType is stored as the enum constant's name, and f22 may end up null, in which
            // case NON_EMPTY leaves it out of the serialized request.
            return ReversalRequest().apply {
                this.terminalDateTime = terminalDateTime
                this.cardAcceptorId = cardAcceptorId
                this.nonce = nonce
                this.softwareVersion = softwareVersion
                this.firmwareVersion = firmwareVersion
                this.configVersion = configVersion
                this.serialNumber = serialNumber
                this.deviceType = deviceType.name
                this.terminalOsVersion = terminalOsVersion
                this.f22 = getF22(
                    defaultPosDataCode = defaultPosDataCode,
                    cardDataInput = cardDataInput,
                    authenticationMethod = authenticationMethod,
                    authenticationEntity = authenticationEntity,
                )
                this.originalGuid = originalGuid
                this.customerReference = customerReference
                this.type = type
            }
        }

        /**
         * Builds f22 by keeping the first six characters of the default code, appending the three
         * enum codes, then appending everything from index 9 onward. When isBlank() holds for the
         * default code it returns null instead. The default code needs at least nine characters or
         * substring throws. For example, "123456789ABC" with codes "1", "2" and "3" gives "123456"
         * + "123" + "ABC" = "123456123ABC".
         */
        internal fun getF22(
            defaultPosDataCode: String,
            cardDataInput: CardDataInputMode,
            authenticationMethod: AuthenticationMethod,
            authenticationEntity: AuthenticationEntity
        ): String? {
            return if (!defaultPosDataCode.isBlank()) {
                defaultPosDataCode.substring(0, 6) +
                        cardDataInput.code +
                        authenticationMethod.code +
                        authenticationEntity.code +
                        defaultPosDataCode.substring(9)
            } else null
        }

    }
}

/*
 * Holds a flat, all-nullable snapshot of a transaction's StatusInfo for the AWS side, with a
 * transaction reference and timestamp added. `from` copies each field across and turns the card
 * language into its name string. Every property defaults to null, so an instance can also be
 * created empty.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.fasterxml.jackson.annotation.JsonRootName
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.i18n.SupportedLocales

@JsonRootName("statusInfo")
data class AwsTransactionStatusInfo(
    var cancelAllowed : Boolean? = null,
    var status : StatusInfo.Status? = null,
    var cardLanguage : String? = null,
    var message : String? = null,
    var deviceStatus : com.braberix.api.shared.DeviceStatus? = null,
    var multiLanguageMessages : Map<SupportedLocales, String>? = null,
    var transactionReference : String? = null,
    var timestamp : Long? = null
){
    companion object{
        /**
         * cardLanguage becomes null when the source has none. The multi-language map is assigned
         * by reference, not rebuilt.
         */
        fun from(statusInfo: StatusInfo, transactionReference: String, timestamp: Long) = AwsTransactionStatusInfo(
            statusInfo.isCancelAllowed,
            statusInfo.status,
            statusInfo.cardLanguage?.name,
            statusInfo.message,
            statusInfo.deviceStatus,
            statusInfo.multiLanguageMessages,
            transactionReference,
            timestamp
        )
    }
}

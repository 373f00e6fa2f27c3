/*
 * Chip variant of the SAF authorization handler: after a successful insert, it wraps the DTO
 * generated from the stored request in a chip transaction-complete response event, and it inherits
 * the base failure mapping unchanged.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.application

import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.responsedotgenerator.AuthorizationSafResponseDTOGenerator
import com.braberix.api.paymentsdk.response.domain.ResponseEvent

class ChipAuthorizationRequestSafProcessing(
    private val authorizationSafResponseDTOGenerator: AuthorizationSafResponseDTOGenerator,
    insertSafTransaction: InsertSafTransaction,
) : AuthorizationRequestSafProcessing(
        { request ->
            ResponseEvent.ChipTransactionCompleteResponseEvent(
                authorizationSafResponseDTOGenerator.generate(request),
            )
        },
        insertSafTransaction,
    )

/*
 * Contactless variant of the SAF authorization handler: after a successful insert, it wraps the
 * DTO generated from the request in a contactless authorization response event, and it inherits
 * all failure handling from the base.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.application

import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.responsedotgenerator.AuthorizationSafResponseDTOGenerator
import com.braberix.api.paymentsdk.response.domain.ResponseEvent

import kotlinx.coroutines.CoroutineScope

/**
 * It differs from the chip variant only in the type of response event built on success.
 */
class ContactlessAuthorizationRequestSafProcessing(
    private val authorizationSafResponseDTOGenerator: AuthorizationSafResponseDTOGenerator,
    insertSafTransaction: InsertSafTransaction,
    scope: CoroutineScope,
) : AuthorizationRequestSafProcessing(
        { request ->
            ResponseEvent.ContactlessAuthorizationResponseEvent(
                authorizationSafResponseDTOGenerator.generate(request),
            )
        },
        insertSafTransaction,
    )

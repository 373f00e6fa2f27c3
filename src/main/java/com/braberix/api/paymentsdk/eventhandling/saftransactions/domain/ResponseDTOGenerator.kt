/*
 * Builds the response DTO that a stored-and-forwarded request stands in for, since no host reply
 * exists for it yet.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

import com.braberix.api.paymentsdk.response.domain.ResponseDTO

interface ResponseDTOGenerator<in Request> {
    fun generate(request: Request): ResponseDTO
}

/*
 * Turns one kind of Viscus host response into the response DTO the SDK works with.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responsemapper

import com.braberix.api.paymentsdk.response.domain.ResponseDTO

interface ResponseMapper<in T> {
    fun map(response: T): ResponseDTO
}

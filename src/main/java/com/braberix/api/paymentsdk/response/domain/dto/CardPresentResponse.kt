/*
 * A response that carries the card details of a card-present response.
 */
package com.braberix.api.paymentsdk.response.domain.dto

interface CardPresentResponse {
    var cardPresentResponseDTO: CardPresentResponseDTO
}

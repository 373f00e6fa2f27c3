/*
 * Defines the closed set of events that carry a ResponseDTO through asynchronous event handling.
 * Every subtype holds the same kind of DTO. The subtype alone tells a handler which stage of a
 * chip, contactless, magstripe, reversal, refund or SCA flow the response answers. A `when` over
 * the sealed type can therefore be exhaustive without an else branch. Four subtypes also carry the
 * operation object for the tokenized refund, refund reversal, sale reversal or non-pre-entered
 * sale flow.
 */
package com.braberix.api.paymentsdk.response.domain

import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.shared.operations.RefundOperation
import com.braberix.api.shared.operations.RefundReversalOperation
import com.braberix.api.shared.operations.SaleReversalOperation
import com.braberix.api.shared.operations.mappers.salemappers.NoPreEnteredSaleDtoToOperation

/**
 * The DTO is exposed as a val on the base class, so handlers can read it without knowing the
 * subtype.
 */
sealed class ResponseEvent(val responseDTO: ResponseDTO) : AsyncEvent {

  class GenericResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class ReversalResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class MagstripeTransactionCompletedEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class ChipTransactionCompleteResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class ChipRefundResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class PartialApprovalResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class PerformSecondAcResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class ContactlessAuthorizationResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class ContactlessTransactionCompletedEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class ContactlessResumeResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class ChipResumeResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class MagstripeResumeResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class FallbackSCAResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class EnterPinScaResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  /**
   * This subtype and the three that take an operation pass it along beside the DTO, so a handler
   * has both the reply and the operation it answers.
   */
  class TokenizedRefundResponseEvent(responseDTO: ResponseDTO, val operation: RefundOperation) : ResponseEvent(responseDTO)
  class SuccessfulTokenizedRefundResponseEvent(responseDTO: ResponseDTO, val operation: RefundReversalOperation) : ResponseEvent(responseDTO)
  class SuccessfulTokenizedSaleReversalResponseEvent(responseDTO: ResponseDTO, val operation: SaleReversalOperation) : ResponseEvent(responseDTO)
  class ForcedReversalResponseEvent(responseDTO: ResponseDTO) : ResponseEvent(responseDTO)
  class NoPreEnteredSaleResponseEvent(responseDTO: ResponseDTO, val operation: NoPreEnteredSaleDtoToOperation) : ResponseEvent(responseDTO)
}

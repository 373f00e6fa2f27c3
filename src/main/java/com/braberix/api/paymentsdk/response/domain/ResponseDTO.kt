/*
 * Collects the parsed pieces of a payment host response and copies them onto a caller-supplied
 * TransactionResult. The response-interface properties are filled in by whatever reads the reply.
 * generateTransactionResult is then called once with the result object it should fill. The
 * optional wrappers are flattened to strings, and four mapper classes copy the grouped sub-DTOs.
 * Surcharge, tax and transaction ID are written last. The DTO itself is not changed, so the same
 * instance can fill several result objects.
 */
package com.braberix.api.paymentsdk.response.domain

import com.braberix.api.paymentsdk.enums.ActionCode
import com.braberix.api.paymentsdk.response.domain.dto.ActionCodeResponse
import com.braberix.api.paymentsdk.response.domain.dto.AmountResponse
import com.braberix.api.paymentsdk.response.domain.dto.AmountResponseDTO
import com.braberix.api.paymentsdk.response.domain.dto.ApprovalCodeResponse
import com.braberix.api.paymentsdk.response.domain.dto.BaseFinancialResponse
import com.braberix.api.paymentsdk.response.domain.dto.BaseFinancialResponseDTO
import com.braberix.api.paymentsdk.response.domain.dto.BaseResponse
import com.braberix.api.paymentsdk.response.domain.dto.BaseResponseDTO
import com.braberix.api.paymentsdk.response.domain.dto.CardPanResponse
import com.braberix.api.paymentsdk.response.domain.dto.CardPresentResponse
import com.braberix.api.paymentsdk.response.domain.dto.CardPresentResponseDTO
import com.braberix.api.paymentsdk.response.domain.dto.CardTokenResponse
import com.braberix.api.paymentsdk.response.domain.dto.EmvDataResponse
import com.braberix.api.paymentsdk.response.domain.dto.OriginalEFTTransactionIDResponse
import com.braberix.api.paymentsdk.response.domain.dto.RefundResponse
import com.braberix.api.paymentsdk.response.domain.dto.SurchargeResponseDTO
import com.braberix.api.paymentsdk.response.domain.dto.TransactionIDResponse
import com.braberix.api.paymentsdk.txnresultmapper.AmountResponseDTOMapper
import com.braberix.api.paymentsdk.txnresultmapper.BaseFinancialResponseDTOMapper
import com.braberix.api.paymentsdk.txnresultmapper.BaseResponseDTOMapper
import com.braberix.api.paymentsdk.txnresultmapper.CardInvolvedResponseDTOMapper
import com.braberix.api.shared.Surcharge
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.Util

import java.math.BigDecimal

class ResponseDTO : ActionCodeResponse,
  AmountResponse,
  BaseFinancialResponse,
  BaseResponse,
  CardPresentResponse,
  ApprovalCodeResponse,
  EmvDataResponse,
  RefundResponse,
  CardPanResponse,
  CardTokenResponse,
  TransactionIDResponse,
  OriginalEFTTransactionIDResponse {

  /**
   * Defaults to APPROVED, so a response whose action code is never set reads as approved.
   */
  override var actionCode: ActionCode = ActionCode.APPROVED
  override var baseFinancialResponseDTO: BaseFinancialResponseDTO = BaseFinancialResponseDTO()
  /**
   * Both amounts start at ZERO, so an unset response maps zero amounts rather than null.
   */
  override var amountResponseDTO: AmountResponseDTO = AmountResponseDTO(ProcessedAmount.ZERO, TotalAmount.ZERO)
  /**
   * The timestamp starts from EFTTimestamp.create(null), not from a parsed value.
   */
  override var baseResponseDTO: BaseResponseDTO = BaseResponseDTO(EFTTimestamp.create(null))
  override var cardPresentResponseDTO: CardPresentResponseDTO = CardPresentResponseDTO()
  override var approvalCode: ApprovalCode? = null
  override var returnedEmvData: ReturnedEmvData? = null
  override var originalEFTTransactionID: OriginalEFTTransactionID? = null
  override var unMaskedPan: UnMaskedPan? = null
  override var cardToken: CardToken? = null
  /**
   * Not part of any implemented interface; it is read only by generateTransactionResult.
   */
  var surchargeResponseDTO: SurchargeResponseDTO? = null
  /**
   * Kept as the raw text and turned into a BigDecimal only when the result is built.
   */
  var taxAmountRaw: String? = null
  override var transactionID: TransactionID? = null
  override var offlineTransaction: Boolean = false

  /**
   * Fills and returns the same result instance the caller passed in.
   */
  fun generateTransactionResult(result: TransactionResult): TransactionResult {
    // Each absent optional wrapper becomes an empty string instead of null.
    result.authorisationCode = approvalCode?.string() ?: ""
    result.originalEFTTransactionID = originalEFTTransactionID?.string() ?: ""
    result.unMaskedPan = unMaskedPan?.string() ?: ""
    result.cardToken = cardToken?.string() ?: ""

    // The mappers run before the surcharge and tax steps, so those steps read result.currency as
    // the mappers left it.
    BaseFinancialResponseDTOMapper().map(baseFinancialResponseDTO, result)
    CardInvolvedResponseDTOMapper().map(cardPresentResponseDTO, result)
    BaseResponseDTOMapper().map(baseResponseDTO, result)
    AmountResponseDTOMapper().map(amountResponseDTO, result)

    surchargeResponseDTO?.let {
      // A missing raw amount gives a Surcharge of ZERO, while the applied flag and reason are
      // still copied. BigDecimal throws NumberFormatException if the formatted text is not
      // numeric.
      val surchargeAmount = it.surchargeAmountRaw?.let { amount ->
        BigDecimal(Util.formatAmountForTransactionResult(amount, result.currency))
      } ?: BigDecimal.ZERO
      result.surcharge = Surcharge(
        surchargeAmount,
        it.surchargeApplied,
        it.surchargeReason
      )
    }
    // A null or blank tax string leaves result.taxAmount untouched, unlike the other fields, which
    // fall back to empty strings.
    taxAmountRaw?.let { taxAmount ->
      taxAmount.ifBlank { null }?.let { actualAmount ->
        result.taxAmount =
          BigDecimal(Util.formatAmountForTransactionResult(actualAmount, result.currency))
      }
    }

    // The same ID, or an empty string, is written both as transactionID and as the EFT transaction
    // ID.
    result.transactionID = transactionID?.value ?: ""
    result.eFTTransactionID = transactionID?.value ?: ""

    return result
  }
}

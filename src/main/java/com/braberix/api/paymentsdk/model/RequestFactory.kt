/*
 * Builds gateway requests for pre-authorization capture, increase and reversal, and fills
 * scenario-dependent card fields on refund and pre-authorization requests. Each SDK API request
 * gets its transaction origin from setTransactionOrigin: InternalOptions supply their own origin,
 * and any other options give STANDALONE. The card fields come from the shared InstancesManager
 * transaction data, not from a parameter. toMajorUnit turns the reversal amount into major
 * currency units before it is sent.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.networking.crapi.model.PreAuthorizationRequest
import com.braberix.api.shared.networking.crapi.model.RefundRequest
import com.braberix.api.shared.networking.crapi.model.applyLevel2
import com.braberix.api.shared.networking.sdkapi.request.PreAuthorizationCaptureRequest
import com.braberix.api.shared.networking.sdkapi.request.PreAuthorizationIncreaseRequest
import com.braberix.api.shared.networking.sdkapi.request.SdkApiRequest
import com.braberix.api.shared.networking.sdkapi.request.SdkApiReversalRequest
import com.braberix.api.shared.operations.PreAuthorizationCaptureOperation
import com.braberix.api.shared.operations.PreAuthorizationIncreaseOperation
import com.braberix.api.shared.operations.PreAuthorizationReversalOperation
import com.braberix.api.shared.options.InternalOptions
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigDecimal

internal object RequestFactory {
  @JvmStatic
  fun createPreAuthorizationCaptureRequest(operation: PreAuthorizationCaptureOperation) =
    PreAuthorizationCaptureRequest(operation.amount, operation.originalGuid).apply {
      setTransactionOrigin(this, operation.options)
      operation.options.run {
        val currency = Currency.parseAlphaOrCode(operation.currency)
        // Surcharge, tax and level 2 data are written only when the currency code parses to a
        // known Currency, because gatewayFormat and applyLevel2 both need it; for an unknown
        // currency the capture carries only the amount, GUID and origin.
        if (currency != Currency.Unknown) {
          surchargeAmount?.let { this@apply.surchargeAmount = it.gatewayFormat(currency) }
          taxAmount?.let { this@apply.taxAmount = it.gatewayFormat(currency) }

          this@apply.applyLevel2(this, currency)
        }
      }
    }

  @JvmStatic
  fun createPreAuthorizationIncreaseRequest(operation: PreAuthorizationIncreaseOperation) =
    BigDecimal(operation.amount).run {
      // A non-positive amount is sent as its absolute value with the decrease flag
      if (this > BigDecimal.ZERO) {
        PreAuthorizationIncreaseRequest(operation.amount, operation.originalGuid, 0)
      } else {
        // For example "-5.00" becomes "5.00" with flag 1, and "0" also takes this branch, giving
        // "0" with flag 1; a non-numeric amount makes the BigDecimal constructor throw.
        PreAuthorizationIncreaseRequest(abs().toString(), operation.originalGuid, 1)
      }
    }.apply {
      setTransactionOrigin(this, operation.options)
    }

  @JvmStatic
  fun createPreAuthorizationReversalRequest(
    operation: PreAuthorizationReversalOperation
  ): SdkApiReversalRequest {
    // A blank currency leaves both currency and amount null, so the reversal is sent without them;
    // an unrecognised code makes Currency.getInstance throw.
    val currency = operation.currency.takeUnless { it.isBlank() }?.let { java.util.Currency.getInstance(it) }

    return SdkApiReversalRequest(
      amount = currency?.let { toMajorUnit(operation.amount, it) },
      currency = currency,
      originalGuid = operation.originalGuid,
      messageReasonCode = MessageReasonCode.CUSTOMER_REVERSAL.code
    ).apply {
      setTransactionOrigin(this, operation.options)
    }
  }

  /**
   * Any missing link (no card details, no AID, no chip data for that AID, or no payment code)
   * leaves the request's payment code unset.
   */
  private fun setChipPaymentCode(refundRequest: RefundRequest) {
    val cardDetails = InstancesManager.transactionData.cardDetails
    val aid = cardDetails?.aid
    val emvChipData = aid?.let { InstancesManager.configManager.getEmvChipDataByAID(aid) }
    emvChipData?.paymentCode?.let {
      refundRequest.paymentCode = it
    }
  }

  private fun setTransactionOrigin(request: SdkApiRequest, options: Options) {
    when (options) {
      is InternalOptions -> {
        request.transactionOrigin = options.transactionOrigin
      }
      else -> {
        request.transactionOrigin = TransactionOrigin.STANDALONE
      }
    }
  }

  @JvmStatic
  fun setValueBasedOnPaymentScenario(refundRequest: RefundRequest, paymentScenario: PaymentScenario?) {
    when(paymentScenario) {
      PaymentScenario.MAGSTRIPE -> {
        refundRequest.track2Data = InstancesManager.transactionData.cardDetails?.track2Data
        refundRequest.paymentCode = InstancesManager.transactionData.payment_code
      }
      PaymentScenario.MAGSTRIPECONTACTLESS -> {
        // The contactless magstripe track 2 data is taken from cardDetails.track2Data, the same as
        // for a swiped card, and the payment code is fixed to "C".
        InstancesManager.transactionData.cardDetails?.findTlvTag(EmvTag.TAG_TRACK_TWO_DATA)
        refundRequest.track2Data = InstancesManager.transactionData.cardDetails?.track2Data
        refundRequest.paymentCode = "C"
      }
      // A chip read that fell back to magstripe sends the track 2 data together with the payment
      // code that belongs to the chip's AID.
      PaymentScenario.CHIPFAILMAGSTRIPE -> {
        refundRequest.track2Data = InstancesManager.transactionData.cardDetails?.track2Data
        setChipPaymentCode(refundRequest)
      }
      else -> setChipPaymentCode(refundRequest)
    }
  }

  // Accepts amounts already in major units, or whole minor-unit amounts that are shifted by the fraction digits
  @JvmStatic
  private fun toMajorUnit(amount: String, currency: java.util.Currency): BigDecimal {
    Logger.debug("Converting the amount $amount ${currency.symbol}} into small unit")
    val decimal = BigDecimal(amount)
    // For a currency with no minor unit, a whole amount is already in major units and is returned
    // as it is.
    if (currency.defaultFractionDigits == 0 && decimal.scale() == 0) {
      return decimal
    }
    val defaultFractionDigits = currency.defaultFractionDigits
    val scale = decimal.scale()
    // With two fraction digits, "12.5" (scale 1) and "12.50" (scale 2) are returned unchanged,
    // while "1.234" (scale 3) goes on to the exception below.
    if (scale in 1..defaultFractionDigits) {
      return decimal
    }
    // This branch also rejects negative scales, such as "1E+3", and any fraction for a currency
    // with no minor unit, such as "5.0" in a zero-digit currency.
    if (decimal.scale() != 0) {
      throw IllegalArgumentException("The provided amount is not valid for the current currency")
    }
    // Only whole minor-unit amounts reach this line; for example "1250" with two fraction digits
    // becomes 12.50.
    return decimal.movePointLeft(currency.defaultFractionDigits)
  }

  @JvmStatic
  fun setValueBasedOnPaymentScenario(preAuthorizationRequest: PreAuthorizationRequest, paymentScenario: PaymentScenario?) {
    when(paymentScenario) {
      // Pre-authorizations need only the track 2 data for magstripe-based scenarios; unlike
      // refunds, they set no payment code.
      PaymentScenario.MAGSTRIPE, PaymentScenario.MAGSTRIPECONTACTLESS, PaymentScenario.CHIPFAILMAGSTRIPE -> {
        preAuthorizationRequest.track2Data = InstancesManager.transactionData.cardDetails?.track2Data
      }
      else -> {}
    }
  }
}

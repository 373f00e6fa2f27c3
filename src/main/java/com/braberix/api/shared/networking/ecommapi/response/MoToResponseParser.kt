/*
 * Turns an e-commerce API response, together with the request that produced it, into a
 * TransactionResult for MOTO transactions. buildTransactionResult first sets fixed
 * card-not-present values and then runs the helpers in a set order. Financial status comes before
 * receipts, because receipts read finStatus and statusMessage. Currency comes before surcharge and
 * tax, because both format their amounts with result.currency. Missing response strings mostly
 * become empty strings.
 */
package com.braberix.api.shared.networking.ecommapi.response

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.printing.PrinterUtils
import com.braberix.api.shared.CardEntryType
import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.MoneyRemittance
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.Surcharge
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.networking.crapi.ResponseUtils
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest
import com.braberix.api.shared.networking.ecommapi.receipt.MoToReceiptHelper
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequestWithAmountAndCurrency
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest
import com.braberix.api.shared.repo.util.MoToConfigHelper
import java.math.BigDecimal
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date

object MoToResponseParser {

  /**
   * Currency text is tried as a numeric ISO code first and then as a code name. A missing currency
   * is parsed as 0, and any exception gives Currency.Unknown.
   */
  private fun applyAmountsAndCurrency(result: TransactionResult, response: MoToBaseResponse, request: MoToBaseRequest) {
    result.currency = try {
      val isoCode = response.currency ?: "0"
      val number = isoCode.toIntOrNull()
      if (number != null) Currency.parse(number) else Currency.parse(isoCode)
    } catch (e: Exception) {
      Currency.Unknown
    }
    result.eFTTimestamp = try {
      // A null or unparsable terminalDateTime makes parse throw, and the catch then falls back to
      // the current time.
      SimpleDateFormat(MoToBaseResponse.datePattern).parse(response.terminalDateTime)!!
    } catch (e: Exception) {
      Date()
    }
    // Total and requested amounts both come from the response. They sit outside any try, so a
    // formatting or BigInteger failure propagates out of buildTransactionResult.
    result.totalAmount = BigInteger(Util.formatAmountForTransactionResult(response.amount, result.currency))
    result.requestedAmount = BigInteger(Util.formatAmountForTransactionResult(response.amount, result.currency))
    if (request is MoToBaseRequestWithAmountAndCurrency) {
      val sentAmount = request.amount
      val receivedAmount = response.amount
      // Amounts are compared as text. For example, sent "20.00" and received "15.00" give a diff
      // of 5.00, which is formatted for the currency into dueAmount.
      if (sentAmount != null && receivedAmount != null && sentAmount != receivedAmount) {
        val diff = BigDecimal(sentAmount).subtract(BigDecimal(receivedAmount))
        result.dueAmount = BigInteger(Util.formatAmountForTransactionResult(diff.toPlainString(), result.currency))
      }
    }
  }

  /**
   * A null HTTP code gives FinancialStatus.UNDEFINED, and otherwise ResponseUtils maps the code.
   */
  private fun applyFinancialStatus(result: TransactionResult, httpCode: Int?, response: MoToBaseResponse, request: MoToBaseRequest) {
    result.finStatus = if (httpCode != null) ResponseUtils.getFinancialStatus(httpCode) else FinancialStatus.UNDEFINED
    result.statusMessage = I18n.translate(response.issuerResponseText ?: "")
    result.issuerResponseCode = response.issuerResponseCode ?: ""
    result.batchNumber = response.batchNumber ?: ""
    if (request is MoToSaleRequest) {
      result.cardToken = request.cardToken ?: ""
      val sentAmount = request.amount
      val receivedAmount = response.amount
      // Only sales are downgraded. For example, AUTHORISED with sent "20.00" and received "15.00"
      // becomes PARTIAL_APPROVAL, and a null received amount against a non-null sent one also
      // counts as different.
      if (result.finStatus == FinancialStatus.AUTHORISED && receivedAmount != sentAmount)
        result.finStatus = FinancialStatus.PARTIAL_APPROVAL
    }
  }

  /**
   * Needs MoToConfigHelper.get() to be non-null, or the !! throws. The same current language is
   * passed for both the merchant and the customer receipt.
   */
  private fun applyReceipts(
    result: TransactionResult,
    request: MoToBaseRequest,
    response: MoToBaseResponse,
    transactionType: TransactionType
  ) {
    val config = MoToConfigHelper.get()!!
    val receiptDataKeeper = MoToReceiptHelper.createReceiptDataKeeper(
      config.emvCommonData,
      request,
      response,
      transactionType,
      result.finStatus,
      result.statusMessage
    )
    val context = ApplicationProvider.getApplicationContext()
    val template = config.htmlReceiptTemplateWrapper
    val receipts = PrinterUtils.generateReceipts(
      receiptDataKeeper,
      context,
      template,
      I18n.getLanguage(),
      I18n.getLanguage()
    )
    // The string templates always store non-null text on the result.
    result.merchantReceipt = "${receipts.merchantReceipt}"
    result.customerReceipt = "${receipts.customerReceipt}"
  }

  /**
   * The response guid fills both transactionID and EFTTransactionID.
   */
  private fun applyTransactionIds(result: TransactionResult, response: MoToBaseResponse, transactionType: TransactionType) {
    result.transactionID = response.guid ?: ""
    result.eFTTransactionID = response.guid ?: ""
    result.customerReference = response.customerReference ?: ""
    result.maskedCardNumber = response.maskedCardNumber ?: ""
    result.cardSchemeName = response.cardTypeName ?: ""
    result.expiryDateMMYY = response.expiryDateMMYY ?: ""
    result.authorisationCode = response.approvalCode ?: ""

    // originalGuid is copied only for refunds and reversals. Other types leave
    // originalEFTTransactionID untouched.
    if (transactionType == TransactionType.MOTO_REFUND ||
      transactionType == TransactionType.MOTO_REVERSAL) {
      result.originalEFTTransactionID = response.originalGuid ?: ""
    }
  }

  /**
   * Builds the full result. The helper calls must keep their order, as the overview explains.
   */
  fun buildTransactionResult(
    httpCode: Int?,
    response: MoToBaseResponse,
    request: MoToBaseRequest,
    transactionType: TransactionType
  ): TransactionResult {
    val result = TransactionResult()
    result.paymentScenario = PaymentScenario.MOTO
    result.cardEntryType = CardEntryType.CNP
    result.verificationMethod = VerificationMethod.NOT_REQUIRED
    result.type = transactionType
    applyFinancialStatus(
      result = result,
      httpCode = httpCode,
      response = response,
      request = request
    )
    applyAmountsAndCurrency(
      result = result,
      response = response,
      request = request
    )
    applyTransactionIds(
      result = result,
      response = response,
      transactionType = transactionType
    )
    applyReceipts(
      result = result,
      request = request,
      response = response,
      transactionType = transactionType
    )

    result.transactionOrigin = request.transactionOrigin
    result.transactionReference = request.transactionReference

    // Set only when the request implements MoneyRemittanceRequest and has remittance fields. A
    // missing name or country becomes "".
    if (request is MoneyRemittanceRequest) {
      request.moneyRemittance?.also { remittance ->
        val fullName = remittance.fullName ?: ""
        val countryCodeAlpha3 = remittance.countryCodeAlpha3 ?: ""
        result.moneyRemittanceOptions = MoneyRemittance(fullName, countryCodeAlpha3)
      }
    }

    response.surcharge?.also { sc ->
      result.surcharge = Surcharge(BigDecimal(Util.formatAmountForTransactionResult(sc.amount ?: "0", result.currency)), sc.applied?.toBoolean() ?: false, sc.reason ?: "")
    }

    response.taxAmount?.also { tax ->
      val taxAmountStr = tax.ifBlank { null }
      taxAmountStr?.also { result.taxAmount = BigDecimal(Util.formatAmountForTransactionResult(taxAmountStr, result.currency)) }
    }

    return result
  }
}

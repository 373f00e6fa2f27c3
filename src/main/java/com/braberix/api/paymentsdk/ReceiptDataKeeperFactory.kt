/*
 * Builds the printable receipt data for a finished transaction from its TransactionResult, the
 * request-side TransactionData and the EMV merchant config. generateInstance creates one
 * ReceiptDataKeeper and passes it through a chain of helpers, each setting fields on the same
 * mutable instance and returning it, so a later step overwrites any field an earlier one set.
 * Blank source strings become null fields instead of empty ones. Amount fields are filled last,
 * because the financial status may zero the amounts or add a partial-approval due amount and
 * response code. Global configuration is read from InstancesManager, so it must be ready before a
 * receipt is built.
 */
package com.braberix.api.paymentsdk

import com.braberix.api.paymentsdk.emv.TransactionHelper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.printing.receipt.ReceiptDataKeeper
import com.braberix.api.printing.receipt.ReceiptField.Account_Type
import com.braberix.api.printing.receipt.ReceiptField.Aid
import com.braberix.api.printing.receipt.ReceiptField.Amount
import com.braberix.api.printing.receipt.ReceiptField.App_Exp_Date
import com.braberix.api.printing.receipt.ReceiptField.App_Label
import com.braberix.api.printing.receipt.ReceiptField.Arc
import com.braberix.api.printing.receipt.ReceiptField.Auth_Code
import com.braberix.api.printing.receipt.ReceiptField.Card_Number
import com.braberix.api.printing.receipt.ReceiptField.Currency
import com.braberix.api.printing.receipt.ReceiptField.Currency_With_Amount
import com.braberix.api.printing.receipt.ReceiptField.Cvm
import com.braberix.api.printing.receipt.ReceiptField.Date
import com.braberix.api.printing.receipt.ReceiptField.DateTime
import com.braberix.api.printing.receipt.ReceiptField.Due_Amount
import com.braberix.api.printing.receipt.ReceiptField.Entry
import com.braberix.api.printing.receipt.ReceiptField.Error_Message
import com.braberix.api.printing.receipt.ReceiptField.Error_Message_I18n
import com.braberix.api.printing.receipt.ReceiptField.IAD
import com.braberix.api.printing.receipt.ReceiptField.Is_Interac_Card_Present
import com.braberix.api.printing.receipt.ReceiptField.Issuer_Response_Code
import com.braberix.api.printing.receipt.ReceiptField.Merchant_Location
import com.braberix.api.printing.receipt.ReceiptField.Merchant_Name
import com.braberix.api.printing.receipt.ReceiptField.Mid
import com.braberix.api.printing.receipt.ReceiptField.Money_Remittance_Country
import com.braberix.api.printing.receipt.ReceiptField.Money_Remittance_Country_I18n
import com.braberix.api.printing.receipt.ReceiptField.Money_Remittance_Full_Name
import com.braberix.api.printing.receipt.ReceiptField.Money_Remittance_Full_Name_I18n
import com.braberix.api.printing.receipt.ReceiptField.Money_Remittance_I18n
import com.braberix.api.printing.receipt.ReceiptField.Original_Reference
import com.braberix.api.printing.receipt.ReceiptField.RRN
import com.braberix.api.printing.receipt.ReceiptField.Receipt_Copy
import com.braberix.api.printing.receipt.ReceiptField.Reference
import com.braberix.api.printing.receipt.ReceiptField.Response
import com.braberix.api.printing.receipt.ReceiptField.Response_I18n
import com.braberix.api.printing.receipt.ReceiptField.Signature
import com.braberix.api.printing.receipt.ReceiptField.Signature_Required
import com.braberix.api.printing.receipt.ReceiptField.Success_Response
import com.braberix.api.printing.receipt.ReceiptField.Surcharge_Amount
import com.braberix.api.printing.receipt.ReceiptField.Swipe
import com.braberix.api.printing.receipt.ReceiptField.Tax_Amount
import com.braberix.api.printing.receipt.ReceiptField.Tender_Type
import com.braberix.api.printing.receipt.ReceiptField.Tender_Type_I18n
import com.braberix.api.printing.receipt.ReceiptField.Tid
import com.braberix.api.printing.receipt.ReceiptField.Time
import com.braberix.api.printing.receipt.ReceiptField.Tip_Amount
import com.braberix.api.printing.receipt.ReceiptField.Total_Amount
import com.braberix.api.printing.receipt.ReceiptField.Tsi
import com.braberix.api.printing.receipt.ReceiptField.Tvr
import com.braberix.api.printing.receipt.ReceiptField.Txn_Type
import com.braberix.api.printing.receipt.ReceiptField.Txn_Type_I18n
import com.braberix.api.printing.receipt.ReceiptField.Unmask_Mid_Tid
import com.braberix.api.shared.AccountType
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.Surcharge
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.Util
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import java.math.BigDecimal
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds no state of its own; every helper is internal except generateInstance and isFlashCard, and
 * each works only on the keeper and result passed to it.
 */
object ReceiptDataKeeperFactory {
    fun generateInstance(
        result: TransactionResult,
        transactionData: TransactionData,
        emvCommonData: EmvCommonData
    ): ReceiptDataKeeper {
        // The EMV tag fields, MID and TID are written first onto a fresh keeper, and the apply
        // block then adds the card and response fields to that same instance.
        return getEmvDataReceiptFields(result, ReceiptDataKeeper())
            .apply {
                app_Label = getAppLabelReceiptField(result)
                card_Number = getCardNumberReceiptField(result)
                cvm = getCVMType(result)
                // Depends on the success-response flag: "1" gives the status message, any other
                // value gives the server-declined text.
                response = getResponseReceiptField(result, transactionData)
                receipt_Copy = Receipt_Copy()
                // The takeIf/let pattern used throughout leaves a field null when its source
                // string is blank, so the receipt omits that line rather than printing an empty
                // value.
                reference = result.transactionID.takeIf { it.isNotBlank() }?.let(::Reference)
                original_Reference = result.originalEFTTransactionID.takeIf { it.isNotBlank() }?.let(::Original_Reference)
                aid = Aid(result.aid)
                txnType = Txn_Type(result.type.toString())
                // The translated type also receives the flash-card flag computed from the AID
                // prefix.
                txnTypeI18n = Txn_Type_I18n(result.type.toString(), isFlashCard(result))
                // This assignment replaces the value set from getResponseReceiptField above, so
                // the response that remains is the raw status message, or null when that message
                // is blank.
                response = result._statusMessage.takeIf { it.isNotBlank() }?.let(::Response)
                responseI18n = Response_I18n(result.finStatus.toString())
                appExpDate = result.expiryDateMMYY.takeIf { it.isNotBlank() }?.let(::App_Exp_Date)
                // Holds the same raw status message as response; the translated variant below is
                // emptied for approved transactions.
                errorMessage = result._statusMessage.takeIf { it.isNotBlank() }?.let(::Error_Message)
                authCode = result.authorisationCode.takeIf { it.isNotBlank() }?.let(::Auth_Code)
                arc = result.arc.takeIf { it.isNotBlank() }?.let(::Arc)
                rrn = result.rrn.takeIf { it.isNotBlank() }?.let(::RRN)
                errorMessageI18n = getErrorMessageI18nReceiptField(result)
            }
            .let { getMerchanInfoFromConfig(emvCommonData, it) }
            .let { setDateTimeOnReceiptDataKeeper(result, it) }
            .apply {
                val paymentScenario = result.paymentScenario
                // The entry mode text and the swipe flag both come from the same payment scenario.
                entry = Entry(PaymentScenario.formatEntryModeForReceipt(paymentScenario))
                swipe = getSwipeReceiptField(paymentScenario)
            }
            .apply {
                val tenderType = result.tenderType.toString()

                // The tender lines are added only when the enum's string form is non-blank; its
                // value is mapped to CREDIT, DEBIT or NOTSET.
                if (Util.isNotBlank(tenderType)) {
                    tenderTypeI18n = Tender_Type_I18n()
                    this.tenderType = Tender_Type(getTenderTypeReceiptType(tenderType))
                }

                // Remittance fields are set only when options exist; the i18n label fields are
                // created even when the name or country value is blank and therefore null.
                result.moneyRemittanceOptions?.let { options ->
                    moneyRemittanceFullName = options.fullName.takeIf { it.isNotBlank() }?.let(::Money_Remittance_Full_Name)
                    moneyRemittanceFullNameI18n = Money_Remittance_Full_Name_I18n()
                    moneyRemittanceCountry = options.countryCode.takeIf { it.isNotBlank() }?.let(::Money_Remittance_Country)
                    moneyRemittanceCountryI18n = Money_Remittance_Country_I18n()
                    moneyRemittanceI18n = Money_Remittance_I18n()
                }
            }
            .apply {
                accountType = getAccountTypeReceiptField(result)

                // Stored as the flag strings "1" or "0", not as a boolean.
                signatureRequired =
                    if (result.verificationMethod == VerificationMethod.SIGNATURE)
                        Signature_Required("1") else Signature_Required("0")

                val successResponse = transactionData.successResponse
                // Copied only when non-blank, so a blank flag leaves any earlier value in place.
                if (Util.isNotBlank(successResponse)) {
                    this.successResponse = Success_Response(successResponse)
                }

                this.isInteracCardPresent = Is_Interac_Card_Present(isFlashCard(result))

                // Read from the global config on every call, so the config manager has to be
                // initialized first.
                this.unmaskMidTid = Unmask_Mid_Tid(
                InstancesManager.configManager.generalConfig().unmaskMidTid)

                // A blank issuer code leaves the field unset instead of storing an empty code.
                if (result.issuerResponseCode.isNotBlank()) {
                    this.issuerResponseCode = Issuer_Response_Code(result.issuerResponseCode)
                }

                this.signature = Signature(result.signatureUrl)
            }
            .let { setAmountDataReceiptData(it, result) }
    }

    /**
     * NONE and DEFAULT produce no account line; any other parsed type is printed under its
     * translated enum name.
     */
    internal fun getAccountTypeReceiptField(result: TransactionResult): Account_Type? {
        val accountType = AccountType.parse(result.accountType)

        return if (accountType in listOf(AccountType.NONE, AccountType.DEFAULT)) {
            null
        } else {
            Account_Type(I18n.translate(accountType.name))
        }
    }

    /**
     * Falls back to the translated generic card word when the card gives no application label, so
     * the receipt always has a label.
     */
    internal fun getAppLabelReceiptField(result: TransactionResult): App_Label {
        val appDisplayName = result.applicationLabel.takeIf { it.isNotBlank() }?.let(::App_Label)
        return appDisplayName ?: App_Label(I18n.translate(I18nStrings.CARD))
    }

    internal fun getCVMType(result: TransactionResult): Cvm =
        when (result.verificationMethod) {
            // A mobile passcode counts as consumer-device verification only when the normalized
            // scenario is contactless; otherwise it is printed as PIN verified.
            VerificationMethod.MOBILE_PASS_CODE -> when (Utils.formatPaymentScenario(result.paymentScenario)) {
                PaymentScenario.CONTACTLESS -> Cvm(I18nStrings.CDCVM_VERIFIED)
                else -> Cvm(I18nStrings.PIN_VERIFIED)
            }
            VerificationMethod.PIN_BYPASS -> Cvm(I18nStrings.PIN_BYPASS)
            VerificationMethod.PIN -> Cvm(I18nStrings.PIN_VERIFIED)
            VerificationMethod.SIGNATURE -> Cvm(I18nStrings.SIGNATURE_VERIFIED)
            else -> Cvm(I18nStrings.VERIFICATION_NOT_REQUIRED)
        }

    /**
     * Blank masked numbers give null; otherwise the number is passed through Utils.getValidCard
     * before printing.
     */
    internal fun getCardNumberReceiptField(result: TransactionResult): Card_Number? {
        return if (result.maskedCardNumber.isNotBlank()) {
            Card_Number(Utils.getValidCard(result.maskedCardNumber))
        } else {
            null
        }
    }

    /**
     * Each tag is null when blank, so a transaction with no TVR, TSI or IAD prints none of them.
     */
    internal fun getEmvDataReceiptFields(
        result: TransactionResult,
        receiptDataKeeper: ReceiptDataKeeper
    ): ReceiptDataKeeper {
        return receiptDataKeeper.apply {
            tvr = result.tvr.takeIf { it.isNotBlank() }?.let(::Tvr)
            tsi = result.tsi.takeIf { it.isNotBlank() }?.let(::Tsi)
            iad = result.iad.takeIf { it.isNotBlank() }?.let(::IAD)
            mid = result.mid.takeIf { it.isNotBlank() }?.let(::Mid)
            tid = result.tid.takeIf { it.isNotBlank() }?.let(::Tid)
        }
    }

    /**
     * Approved transactions and blank status messages both yield an empty translated error, so an
     * error line appears only for non-approved results that carry a message.
     */
    internal fun getErrorMessageI18nReceiptField(result: TransactionResult) =
        if (TransactionHelper.isApprovedTransaction(result.finStatus) ||
            result.statusMessage.isBlank()) {
            Error_Message_I18n("")
        } else {
            Error_Message_I18n(result._statusMessage)
        }

    /**
     * A non-null but blank config value clears the field to null rather than leaving the earlier
     * value.
     */
    internal fun getMerchanInfoFromConfig(
        emvCommonData: EmvCommonData,
        receiptDataKeeper: ReceiptDataKeeper
    ): ReceiptDataKeeper {
        // Fields are only touched when the config provides a value
        return receiptDataKeeper.apply {
            emvCommonData.merchantName?.let { name ->
                merchantName = name.takeIf { it.isNotBlank() }?.let(::Merchant_Name)
            }
            emvCommonData.merchantLocation?.let { location ->
                merchantLocation = location.takeIf { it.isNotBlank() }?.let(::Merchant_Location)
            }
        }
    }

    /**
     * Returns the base charge with tip, surcharge and tax taken off the total; on reset it is a
     * formatted zero in the result's currency.
     */
    internal fun getRequestAmount(
        isTotalAmountResetRequired: Boolean,
        result: TransactionResult
    ): String {
        return if (isTotalAmountResetRequired) {
            Util.formatAmountForTransactionResult("0", result.currency)
        } else {
            // Example: total 1150, tip 100, applied surcharge 30, tax 20 gives 1150 − 100 − 30 −
            // 20 = 1000.
            var amount: BigInteger = result.totalAmount - result.tipAmount
            val surcharge: Surcharge? = result.surcharge
            // The surcharge is subtracted only when it is applied and non-zero.
            surcharge?.takeIf { it.applied }
                ?.amount?.takeIf { it.signum() != 0 }
                ?.toBigInteger()?.let { surchargeAmount ->
                    amount -= surchargeAmount
                }

            val tax: BigDecimal? = result.taxAmount
            // BigDecimal.toBigInteger drops any fractional part of the tax before it is
            // subtracted.
            tax?.takeIf { it.signum() != 0 }
                ?.toBigInteger()?.let { taxAmount ->
                    amount -= taxAmount
                }

            // Unlike the reset branch, this value is returned as a plain number string with no
            // currency formatting.
            amount.toString()
        }
    }

    /**
     * The strict comparison with "1" means a null or any other flag value gives the
     * server-declined text.
     */
    internal fun getResponseReceiptField(
        result: TransactionResult,
        transactionData: TransactionData
    ) =
        if (transactionData.successResponse == "1") {
            result._statusMessage.takeIf { it.isNotBlank() }?.let(::Response)
        } else Response(I18nStrings.TEXT_SEVER_DECLINED.toString())

    /**
     * Null on reset, on a missing or unapplied surcharge, or on a zero amount; the same three
     * conditions drive the total and base amount.
     */
    internal fun getSurchargeAmountReceiptField(
        isTotalAmountResetRequired: Boolean,
        result: TransactionResult
    ): Surcharge_Amount? {
        val surcharge: Surcharge? = result.surcharge
        return when {
            isTotalAmountResetRequired -> null
            surcharge != null &&
                    surcharge.applied &&
                    surcharge.amount.signum() != 0 ->
                Surcharge_Amount(surcharge.amount.toString())
            else -> null
        }
    }

    /**
     * Stored as the flag strings "1" or "0".
     */
    internal fun getSwipeReceiptField(paymentScenario: PaymentScenario) =
        Swipe(if (Utils.isSwipe(paymentScenario)) "1" else "0")

    /**
     * Null on reset, on a missing tax or on a zero tax, so a zero tax never prints.
     */
    internal fun getTaxAmountReceiptField(
        isTotalAmountResetRequired: Boolean,
        result: TransactionResult
    ): Tax_Amount? {
        val taxAmount = result.taxAmount
        return when {
            isTotalAmountResetRequired -> null
            taxAmount != null && taxAmount.signum() != 0 ->
                Tax_Amount(taxAmount.toString())
            else -> null
        }
    }

    /**
     * Matching ignores case, so "credit" and "Credit" both map to CREDIT; unknown values map to
     * NOTSET rather than failing.
     */
    internal fun getTenderTypeReceiptType(tenderType: String): I18nStrings =
        when(tenderType.uppercase(Locale.getDefault())) {
            "CREDIT" -> I18nStrings.CREDIT
            "DEBIT" -> I18nStrings.DEBIT
            else -> I18nStrings.NOTSET
        }

    /**
     * A zero tip prints no tip line.
     */
    internal fun getTipAmountReceiptField(
        isTotalAmountResetRequired: Boolean,
        result: TransactionResult
    ): Tip_Amount? {
        return when {
            isTotalAmountResetRequired -> null
            result.tipAmount != BigInteger.ZERO ->
                Tip_Amount(result.tipAmount.toString())
            else -> null
        }
    }

    /**
     * The total is printed only when it differs from the base amount, meaning a tip, an applied
     * non-zero surcharge or a non-zero tax is present.
     */
    internal fun getTotalAmountReceiptField(
        isTotalAmountResetRequired: Boolean,
        result: TransactionResult
    ) : Total_Amount? {
        val surcharge: Surcharge? = result.surcharge
        // && binds tighter than ||, so the final tax test is one grouped clause. Example: tip 0,
        // no surcharge and a null tax give false, so only the amount line prints.
        val isTotalAmountDifferentThanAmount = result.tipAmount != BigInteger.ZERO ||
                (surcharge != null &&
                        surcharge.applied &&
                        surcharge.amount.signum() != 0) ||
                result.taxAmount != null && result.taxAmount!!.signum() != 0

        return when {
            isTotalAmountResetRequired || !isTotalAmountDifferentThanAmount -> null
            else -> Total_Amount(result.totalAmount.toString())
        }
    }

    /**
     * Partial-approval data is applied first, then currency; the reset flag from the financial
     * status then drives every amount helper the same way.
     */
    internal fun setAmountDataReceiptData(
        inputReceiptDataKeeper: ReceiptDataKeeper,
        result: TransactionResult
    ): ReceiptDataKeeper {
        val reciptDataKeeper = inputReceiptDataKeeper.let {
            if (result.finStatus == FinancialStatus.PARTIAL_APPROVAL) {
                setPartialApprovalDataOnReceiptDatakeeper(it, result)
            } else {
                it
            }
        }.apply {
            currency = Currency(result.currency)
        }

        val isTotalAmountResetRequired =
            TransactionHelper.isTotalAmountResetRequired(result.finStatus)

        val totalAmountReceiptField = getTotalAmountReceiptField(isTotalAmountResetRequired, result)
        val tipAmountReceiptField = getTipAmountReceiptField(isTotalAmountResetRequired, result)

        reciptDataKeeper.apply {
            totalAmount = totalAmountReceiptField
            tipAmount = tipAmountReceiptField
            surchargeAmount = getSurchargeAmountReceiptField(isTotalAmountResetRequired, result)
            taxAmount = getTaxAmountReceiptField(isTotalAmountResetRequired, result)
            // Built from the currency's alpha code, a space and the raw totalAmount even when the
            // other amounts are reset.
            currencyWithAmount = Currency_With_Amount(result.currency.alpha + " " + result.totalAmount)
            amount = Amount(getRequestAmount(isTotalAmountResetRequired, result))
        }

        return reciptDataKeeper
    }

    /**
     * True only when the AID begins with the fixed prefix; a blank AID is false.
     */
    fun isFlashCard(transactionResult: TransactionResult): Boolean =
        transactionResult.aid.let {
            it.isNotBlank() && it.startsWith("A000000277")
        }

    internal fun setDateTimeOnReceiptDataKeeper(
        result: TransactionResult,
        receiptDataKeeper: ReceiptDataKeeper
    ): ReceiptDataKeeper {
        // New formatters are created on each call, using the default locale and time zone.
        // DateTime keeps the raw timestamp for later formatting.
        val dateReceiptField = Date(SimpleDateFormat("dd.MM.yyyy").format(result.eFTTimestamp))
        val timeReceiptField = Time(SimpleDateFormat("HH:mm").format(result.eFTTimestamp))
        val dateTimeReceiptField = DateTime(result.eFTTimestamp)

        return receiptDataKeeper.apply {
            date = dateReceiptField
            time = timeReceiptField
            dateTime = dateTimeReceiptField
        }
    }

    /**
     * Runs after generateInstance has already set responseI18n from finStatus, so for partial
     * approvals this replaces it and adds the due amount.
     */
    internal fun setPartialApprovalDataOnReceiptDatakeeper(
        receiptDataKeeper: ReceiptDataKeeper,
        result: TransactionResult
    ) = receiptDataKeeper.apply {
        responseI18n = Response_I18n("PARTIAL_APPROVAL")
        dueAmount = Due_Amount(result.dueAmount.toString())
    }
}

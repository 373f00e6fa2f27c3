/*
 * Holds the outcome of one payment transaction as a mutable set of properties, which are filled in
 * one by one after construction. The statusMessage and errorMessage setters keep the raw text and
 * store a translation, choosing the locale from cardLanguagePreference at the moment of
 * assignment. For that reason cardLanguagePreference has to be set before either message. The
 * get…Translated methods translate the raw text again into any list of locales. equals and
 * hashCode walk the same field list, and toJSON and toString serialise the whole object through
 * JsonUtils.
 */
package com.braberix.api.shared

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.SupportedLocales
import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Date

/**
 * Has no constructor parameters, so every field starts at its default: EMPTY, ZERO-valued amounts,
 * UNDEFINED or similar enum values, or null.
 */
open class TransactionResult : JSONify {

    var balance: Balance? = null
    var isRecoveredTransaction: Boolean = false
    var metadata: Metadata? = null

    var moneyRemittanceOptions: MoneyRemittance? = null
    var surcharge: Surcharge? = null
    var taxAmount: BigDecimal? = null

    // Untranslated status message, kept for translating into other locales
    var _statusMessage = EMPTY
        /**
         * Only the statusMessage setter writes this, so the raw text and the translated text
         * always come from the same assignment.
         */
        private set

    /**
     * The backing field holds the translated text, not the value that was assigned. For example,
     * with cardLanguagePreference set to a locale string, assigning a message stores
     * I18n.translate(message, thatLocale). With cardLanguagePreference blank, the single-argument
     * overload is used instead. Changing cardLanguagePreference later does not translate the
     * stored text again.
     */
    var statusMessage: String = EMPTY
        set(value) {
            _statusMessage = value
            // isNullOrBlank treats a preference of only spaces the same as an empty one, so
            // whitespace never reaches translate as a locale.
            field = if (!this.cardLanguagePreference.isNullOrBlank()) {
                I18n.translate(value, this.cardLanguagePreference)
            } else {
                I18n.translate(value)
            }
        }

    /**
     * Nothing in this class writes this map. getStatusMessagesTranslated builds and returns a new
     * map rather than filling this one.
     */
    var multiLanguageStatusMessages: Map<SupportedLocales, String> = HashMap()
    var type: TransactionType = TransactionType.UNDEFINED
    var finStatus: FinancialStatus = FinancialStatus.UNDEFINED

    var totalAmount: BigInteger = BigInteger.ZERO
    var requestedAmount: BigInteger = BigInteger.ZERO
    var tipAmount: BigInteger = BigInteger.ZERO
    var currency: Currency = Currency.Unknown
    var transactionID: String = EMPTY
    var eFTTransactionID: String = EMPTY
    var originalEFTTransactionID: String = EMPTY
    /**
     * Defaults to the time the object is created. Two results built at different moments therefore
     * differ in equals and hashCode until this field is assigned.
     */
    var eFTTimestamp: Date = Date()
    var authorisationCode: String = EMPTY
    var verificationMethod: VerificationMethod = VerificationMethod.UNDEFINED

    var cardEntryType: CardEntryType = CardEntryType.UNDEFINED

    var cardSchemeName: String = EMPTY

    // Untranslated error message, kept for translating into other locales
    private var _errorMessage: String = EMPTY

    /**
     * Works the same way as statusMessage. The raw value goes to _errorMessage, and the field
     * keeps the translation chosen by cardLanguagePreference at the time of assignment.
     */
    var errorMessage: String = EMPTY
        set(value) {
            _errorMessage = value
            field = if (!this.cardLanguagePreference.isNullOrBlank()) {
                I18n.translate(value, this.cardLanguagePreference)
            } else {
                I18n.translate(value)
            }
        }
    var multiLanguageErrorMessages: Map<SupportedLocales, String> = HashMap()

    var customerReference: String = EMPTY

    var budgetNumber: String = EMPTY

    var cardTypeId: String = EMPTY

    var merchantReceipt: String = EMPTY

    var customerReceipt: String = EMPTY

    var tenderType: TenderType = TenderType.NOT_SET
    var issuerResponseCode: String = EMPTY

    var batchNumber: String = EMPTY
    var paymentScenario: PaymentScenario = PaymentScenario.UNKNOWN
    var deviceStatus: DeviceStatus = DeviceStatus()

    var chipTransactionReport: String = EMPTY

    var dueAmount: BigInteger = BigInteger.ZERO

    var cardToken: String = EMPTY

    var expiryDateMMYY: String = EMPTY
    var maskedCardNumber: String = EMPTY

    var unMaskedPan: String = EMPTY

    var merchantName: String = EMPTY

    var merchantAddress: String = EMPTY

    var signatureUrl: String = EMPTY
    var tid: String = EMPTY
    var mid: String = EMPTY

    var tvr: String = EMPTY

    var aid: String = EMPTY

    var iad: String = EMPTY
    var arc: String = EMPTY
    var tsi: String = EMPTY
    var rrn: String = EMPTY

    /**
     * Both message setters read this field when they run, so its value at that moment decides the
     * locale used for translation.
     */
    var cardLanguagePreference: String = EMPTY

    var cardHolderName: String = EMPTY

    var transactionReference: String = EMPTY
    /**
     * Nullable, and the only field here with a non-empty, non-UNDEFINED enum default.
     */
    var transactionOrigin:TransactionOrigin? = TransactionOrigin.STANDALONE
    var accountType:String = ""
    var customData:String = ""

    var applicationLabel:String = ""

    /**
     * Compares fields one at a time and returns false at the first difference. metadata,
     * transactionOrigin, accountType, customData and applicationLabel are not compared. Any field
     * added to this method must also be added to hashCode so that equal objects keep equal hashes.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        // A null other has a null javaClass, so this check also handles null before the cast.
        if (javaClass != other?.javaClass) return false
        other as TransactionResult

        // Both the raw and the translated text are compared. The same raw message translated under
        // two different card language preferences therefore makes two objects unequal.
        if (this._statusMessage != other._statusMessage) return false
        if (this.statusMessage != other.statusMessage) return false
        if (this.multiLanguageStatusMessages != other.multiLanguageStatusMessages) return false
        if (this.type != other.type) return false
        if (this.finStatus != other.finStatus) return false
        if (this.totalAmount != other.totalAmount) return false
        if (this.requestedAmount != other.requestedAmount) return false
        if (this.tipAmount != other.tipAmount) return false
        if (this.currency != other.currency) return false
        if (this.transactionID != other.transactionID) return false
        if (this.eFTTransactionID != other.eFTTransactionID) return false
        if (this.originalEFTTransactionID != other.originalEFTTransactionID) return false
        if (this.eFTTimestamp != other.eFTTimestamp) return false
        if (this.authorisationCode != other.authorisationCode) return false
        if (this.verificationMethod != other.verificationMethod) return false
        if (this.cardEntryType != other.cardEntryType) return false
        if (this.cardSchemeName != other.cardSchemeName) return false
        if (this._errorMessage != other._errorMessage) return false
        if (this.errorMessage != other.errorMessage) return false
        if (this.multiLanguageErrorMessages != other.multiLanguageErrorMessages) return false
        if (this.customerReference != other.customerReference) return false
        if (this.budgetNumber != other.budgetNumber) return false
        if (this.isRecoveredTransaction != other.isRecoveredTransaction) return false
        if (this.cardTypeId != other.cardTypeId) return false
        if (this.merchantReceipt != other.merchantReceipt) return false
        if (this.customerReceipt != other.customerReceipt) return false
        if (this.tenderType != other.tenderType) return false
        if (this.issuerResponseCode != other.issuerResponseCode) return false
        if (this.batchNumber != other.batchNumber) return false
        if (this.paymentScenario != other.paymentScenario) return false
        if (this.deviceStatus != other.deviceStatus) return false
        if (this.chipTransactionReport != other.chipTransactionReport) return false
        if (this.dueAmount != other.dueAmount) return false
        if (this.balance != other.balance) return false
        if (this.cardToken != other.cardToken) return false
        if (this.expiryDateMMYY != other.expiryDateMMYY) return false
        if (this.maskedCardNumber != other.maskedCardNumber) return false
        if (this.unMaskedPan != other.unMaskedPan) return false
        if (this.merchantName != other.merchantName) return false
        if (this.merchantAddress != other.merchantAddress) return false
        if (this.signatureUrl != other.signatureUrl) return false
        if (this.tid != other.tid) return false
        if (this.mid != other.mid) return false
        if (this.tvr != other.tvr) return false
        if (this.aid != other.aid) return false
        if (this.iad != other.iad) return false
        if (this.arc != other.arc) return false
        if (this.tsi != other.tsi) return false
        if (this.rrn != other.rrn) return false
        if (this.cardLanguagePreference != other.cardLanguagePreference) return false
        if (this.cardHolderName != other.cardHolderName) return false
        if (this.transactionReference != other.transactionReference) return false
        if (this.moneyRemittanceOptions != other.moneyRemittanceOptions) return false
        if (this.surcharge != other.surcharge) return false
        if (this.taxAmount != other.taxAmount) return false

        return true
    }



    /**
     * Translates the raw _errorMessage rather than the stored translation, so every locale is
     * produced from the same source text.
     */
    fun getErrorMessagesTranslated(locales: List<String>):MutableMap<SupportedLocales, String>{

       return getTranslatedMessages(locales, this._errorMessage)
    }

    fun getStatusMessagesTranslated(locales: List<String>):MutableMap<SupportedLocales, String>{
       return  getTranslatedMessages(locales, this._statusMessage)
    }


    /**
     * Computed on every read, never stored. The base passed to Util.getPercentage is totalAmount
     * minus tipAmount, and the part is tipAmount. For example, totalAmount 1100 and tipAmount 100
     * pass 1000 and 100.
     */
    val tipPercentage: Double
        get() = Util.getPercentage(this.totalAmount.toBigDecimal().minus(this.tipAmount.toBigDecimal()), this.tipAmount.toBigDecimal())

    /**
     * Returns a new HashMap on every call. An empty message gives an empty map whatever locales
     * are passed, and an empty locale list also gives an empty map. If two input strings resolve
     * to the same SupportedLocales value, the later one overwrites the earlier one.
     */
    fun getTranslatedMessages(locales: List<String>, message:String) : MutableMap<SupportedLocales, String>{

        val map = HashMap<SupportedLocales,String>()

        locales.forEach {

            // The string is resolved through SupportedLocales and then turned back into a string,
            // so translate receives the form that SupportedLocales produces rather than the
            // caller's raw input.
            val currentLocale = SupportedLocales.fromString(it).toString()

            // The empty check sits inside the loop, so fromString is still called for each entry
            // even when no entry is stored.
            if(message.isNotEmpty()) {
                map[SupportedLocales.fromString(it)] = I18n.translate(message, currentLocale)
            }
        }

        return map
    }

    /**
     * Folds the same fields that equals compares, in the same order, using the multiply-by-31
     * pattern. Fields that equals skips are left out here as well.
     */
    override fun hashCode(): Int {

        var result = _statusMessage.hashCode()
        result = 31 * result + statusMessage.hashCode()
        result = 31 * result + multiLanguageStatusMessages.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + finStatus.hashCode()
        result = 31 * result + totalAmount.hashCode()
        result = 31 * result + requestedAmount.hashCode()
        result = 31 * result + tipAmount.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + transactionID.hashCode()
        result = 31 * result + eFTTransactionID.hashCode()
        result = 31 * result + originalEFTTransactionID.hashCode()
        result = 31 * result + eFTTimestamp.hashCode()
        result = 31 * result + authorisationCode.hashCode()
        result = 31 * result + verificationMethod.hashCode()
        result = 31 * result + cardEntryType.hashCode()
        result = 31 * result + cardSchemeName.hashCode()
        result = 31 * result + _errorMessage.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + multiLanguageErrorMessages.hashCode()
        result = 31 * result + customerReference.hashCode()
        result = 31 * result + budgetNumber.hashCode()
        result = 31 * result + isRecoveredTransaction.hashCode()
        result = 31 * result + cardTypeId.hashCode()
        result = 31 * result + merchantReceipt.hashCode()
        result = 31 * result + customerReceipt.hashCode()
        result = 31 * result + tenderType.hashCode()
        result = 31 * result + issuerResponseCode.hashCode()
        result = 31 * result + batchNumber.hashCode()
        result = 31 * result + paymentScenario.hashCode()
        result = 31 * result + deviceStatus.hashCode()
        result = 31 * result + chipTransactionReport.hashCode()
        result = 31 * result + dueAmount.hashCode()
        // Nullable fields add 0 when null, matching equals, where two nulls count as equal.
        result = 31 * result + (balance?.hashCode() ?: 0)
        result = 31 * result + cardToken.hashCode()
        result = 31 * result + expiryDateMMYY.hashCode()
        result = 31 * result + maskedCardNumber.hashCode()
        result = 31 * result + unMaskedPan.hashCode()
        result = 31 * result + merchantName.hashCode()
        result = 31 * result + merchantAddress.hashCode()
        result = 31 * result + signatureUrl.hashCode()
        result = 31 * result + tid.hashCode()
        result = 31 * result + mid.hashCode()
        result = 31 * result + tvr.hashCode()
        result = 31 * result + aid.hashCode()
        result = 31 * result + iad.hashCode()
        result = 31 * result + arc.hashCode()
        result = 31 * result + tsi.hashCode()
        result = 31 * result + rrn.hashCode()
        result = 31 * result + cardLanguagePreference.hashCode()
        result = 31 * result + cardHolderName.hashCode()
        result = 31 * result + transactionReference.hashCode()
        result = 31 * result + (moneyRemittanceOptions?.hashCode() ?: 0)
        result = 31 * result + (surcharge?.hashCode() ?: 0)
        result = 31 * result + (taxAmount?.hashCode() ?: 0)
        return result
    }


    /**
     * Serialises this whole object, so every property, including the raw message fields, is passed
     * to JsonUtils.
     */
    override fun toJSON(): String {

        return JsonUtils.toJson(this)
    }

    /**
     * Returns the JSON text, so string templates and logging print the full serialised result.
     */
    override fun toString(): String {
        return this.toJSON()
    }

    /**
     * EMPTY is the default for most string fields. accountType, customData and applicationLabel
     * use the literal "" instead, which has the same value.
     */
    companion object {
        const val EMPTY = ""
        const val ZERO = "0"
    }
}

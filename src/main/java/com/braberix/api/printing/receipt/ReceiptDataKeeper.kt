/*
 * Gathers the values printed on a payment receipt as typed ReceiptField wrappers, one nullable
 * property each, and turns them into a flat string-keyed map for receipt output. Callers fill it
 * by setting properties directly or through the populate methods, which derive date, merchant and
 * transaction fields from raw terminal data. toMap then walks the properties by reflection, so a
 * new property of a ReceiptField type is picked up without further wiring. Equality is decided by
 * comparing the wrapped value of each field, not the wrapper objects.
 */
package com.braberix.api.printing.receipt

import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TimeUtils
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.config.domain.TerminalID
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.reflect.KProperty1

class ReceiptDataKeeper {

    /**
     * A property left null adds no entries to toMap; setting it to a wrapper adds whatever keys
     * that wrapper's own toMap produces.
     */
    var amount: ReceiptField.Amount? = null

    var accountType: ReceiptField.Account_Type? = null

    var aid: ReceiptField.Aid? = null

    var appEffectiveDate: ReceiptField.App_Effective_Date? = null

    var appExpDate: ReceiptField.App_Exp_Date? = null

    var appPsn: ReceiptField.App_Psn? = null

    var app_Label: ReceiptField.App_Label? = null

    var arc: ReceiptField.Arc? = null

    var authCode: ReceiptField.Auth_Code? = null

    var card_Number: ReceiptField.Card_Number? = null

    var currency: ReceiptField.Currency? = null

    var currencyWithAmount: ReceiptField.Currency_With_Amount? = null

    var customerReceipt: ReceiptField.Customer_Receipt? = null

    var cvm: ReceiptField.Cvm? = null

    var date: ReceiptField.Date? = null

    var dateTime: ReceiptField.DateTime? = null

    var dueAmount: ReceiptField.Due_Amount? = null

    var emvDetails: ReceiptField.Emv_Details? = null

    var entry: ReceiptField.Entry? = null

    var errorMessage: ReceiptField.Error_Message? = null

    /**
     * Unlike the other fields this one is never null, so toMap always emits its entries and equals
     * reads its value without a safe call.
     */
    var errorMessageI18n: ReceiptField.Error_Message_I18n = ReceiptField.Error_Message_I18n("")

    var iad: ReceiptField.IAD? = null

    var isInteracCardPresent: ReceiptField.Is_Interac_Card_Present? = null

    var issuerResponseCode: ReceiptField.Issuer_Response_Code? = null

    var merchantLocation: ReceiptField.Merchant_Location? = null

    var merchantName: ReceiptField.Merchant_Name? = null

    var merchantReceipt: ReceiptField.Merchant_Receipt? = null

    var mid: ReceiptField.Mid? = null

    var moneyRemittanceCountry: ReceiptField.Money_Remittance_Country? = null

    var moneyRemittanceCountryI18n: ReceiptField.Money_Remittance_Country_I18n? = null

    var moneyRemittanceFullName: ReceiptField.Money_Remittance_Full_Name? = null

    var moneyRemittanceFullNameI18n: ReceiptField.Money_Remittance_Full_Name_I18n? = null

    var moneyRemittanceI18n: ReceiptField.Money_Remittance_I18n? = null

    var original_Reference: ReceiptField.Original_Reference? = null

    var pinEntered: ReceiptField.Pin_Entered? = null

    var pinVerifiedDescription: ReceiptField.Pin_Verified_Description? = null

    var printErrorMessage: ReceiptField.Print_Error_Message? = null

    var printErrorMessageI18n: ReceiptField.Print_Error_Message_I18n? = null

    var receiptType: ReceiptField.Receipt_Type? = null

    var receiptTypeDescription: ReceiptField.Receipt_Type_Description? = null

    var receipt_Copy: ReceiptField.Receipt_Copy? = null

    var reference: ReceiptField.Reference? = null

    var response: ReceiptField.Response? = null

    var responseI18n: ReceiptField.Response_I18n? = null

    var rrn: ReceiptField.RRN? = null

    var signature: ReceiptField.Signature? = null

    var signatureRequired: ReceiptField.Signature_Required? = null

    var successResponse: ReceiptField.Success_Response? = null

    var surchargeAmount: ReceiptField.Surcharge_Amount? = null

    var swipe: ReceiptField.Swipe? = null

    var taxAmount: ReceiptField.Tax_Amount? = null

    var tenderType: ReceiptField.Tender_Type? = null

    var tenderTypeI18n: ReceiptField.Tender_Type_I18n? = null

    var tid: ReceiptField.Tid? = null

    var time: ReceiptField.Time? = null

    var tipAmount: ReceiptField.Tip_Amount? = null

    var totalAmount: ReceiptField.Total_Amount? = null

    var tsi: ReceiptField.Tsi? = null

    var tvr: ReceiptField.Tvr? = null

    var txnType: ReceiptField.Txn_Type? = null

    var txnTypeI18n: ReceiptField.Txn_Type_I18n? = null

    var unmaskMidTid: ReceiptField.Unmask_Mid_Tid? = null


    /**
     * Sets date, time and dateTime from one timestamp in the yyyyMMddHHmmss layout. The string is
     * parsed into a Date and formatted back to the same layout, so all three fields come from one
     * normalized value handed to TimeUtils. Any parse failure falls back to the current clock time
     * instead of leaving the fields unset.
     */
    fun populateDateFields(terminalDateTime: String) {
        val date: Date
        date = try {
            // A new formatter is built on each call because SimpleDateFormat keeps mutable parse
            // state and is not thread-safe. It is lenient by default, so out-of-range parts such
            // as a month of 13 roll over into the next year instead of throwing; only text it
            // cannot read at all reaches the fallback.
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            format.parse(terminalDateTime)
        } catch (e: Exception) {
            // Catching Exception rather than only ParseException means a bad terminal timestamp
            // never aborts receipt building; the receipt then shows the device's current time.
            Date()
        }
        // Reformatting the parsed Date always yields the full fourteen-character layout, even when
        // leniency rolled fields over, so the TimeUtils helpers receive the same shape every time.
        val dateTimeStr = Util.formatDate(date, "yyyyMMddHHmmss")
        this.date = ReceiptField.Date(TimeUtils.getValidDate(dateTimeStr))
        this.time = ReceiptField.Time(TimeUtils.getValidTime(dateTimeStr))
        this.dateTime = ReceiptField.DateTime(TimeUtils.getValidDatetime(dateTimeStr))
    }

    /**
     * Copies merchant identity from the EMV configuration. A null source value sets its field to
     * null, so a second call clears values set earlier instead of keeping them.
     */
    fun populateMerchantFields(emvCommonData: EmvCommonData) {
        merchantName = emvCommonData.merchantName?.let { ReceiptField.Merchant_Name(it) }
        merchantLocation = emvCommonData.merchantLocation?.let { ReceiptField.Merchant_Location(it) }
        mid = emvCommonData.merchantId?.let { ReceiptField.Mid(it) }
        // The terminal ID arrives as an object, so its value() string is wrapped rather than the
        // object itself.
        tid = emvCommonData.terminalId?.let { ReceiptField.Tid(it.value()) }
    }

    /**
     * Fills the transaction type and outcome fields. The type's enum name feeds both the plain and
     * the I18n wrapper, and the financial status is turned into text with toString for the I18n
     * response.
     */
    fun populateTransactionFields(
        transactionType: TransactionType,
        financialStatus: FinancialStatus,
        statusMessage: String
    ) {

        txnType = ReceiptField.Txn_Type(transactionType.name)
        txnTypeI18n = ReceiptField.Txn_Type_I18n(transactionType.name, false)

        // A blank message, for example "   ", sets both response and errorMessage to null, so
        // neither appears in toMap. Any non-blank text becomes both fields with the same wording.
        response = if (!statusMessage.isBlank()) ReceiptField.Response(statusMessage) else null
        errorMessage = if (!statusMessage.isBlank()) ReceiptField.Error_Message(statusMessage) else null

        responseI18n = ReceiptField.Response_I18n(financialStatus.toString())
    }

    /**
     * Flattens the keeper into one map: each non-null ReceiptField property adds its own entries,
     * and then the Emv_Details_i18n entries are added. Because putAll replaces existing keys, a
     * key emitted by two wrappers ends up with the value merged later, and the Emv_Details_i18n
     * entries, merged last, override any earlier entry with the same key. Kotlin does not define
     * the order of class members, so properties should not emit the same key.
     */
    fun toMap(): Map<String, Any> {

        val receiptMap = HashMap<String, Any>()

        // Collect the map entries of every non-null ReceiptField property
        val receiptFields = ReceiptDataKeeper::class.members
        // Reading members needs the kotlin-reflect library at runtime; without it this reflective
        // access throws instead of returning a list.
        if (receiptFields.isNotEmpty()) {
            for (receiptField in receiptFields) {
                // members also holds functions such as toMap and equals. Only one-receiver
                // properties are read here, and a property whose value is not a ReceiptField is
                // skipped by the when below.
                if (receiptField is KProperty1<*, *>) {
                    // The cast lets get take this as its receiver; it holds because every member
                    // came from ReceiptDataKeeper::class.
                    @Suppress("UNCHECKED_CAST")
                    val property = receiptField as KProperty1<ReceiptDataKeeper, *>
                    if (property.get(this) != null) {
                        val fieldValue = property.get(this)

                        when (fieldValue) {
                            is ReceiptField -> {
                                receiptMap.putAll(fieldValue.toMap())
                            }
                        }
                    }
                }
            }
        }

        // Always add the emv_Details_i18n entries
        receiptMap.putAll(ReceiptField.Emv_Details_i18n().toMap())

        return receiptMap
    }

    /**
     * Two keepers are equal when every compared field's wrapped value matches; the wrapper objects
     * themselves are never compared. A field that is null on both sides counts as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using an is check means an instance of a subclass is
        // never equal to a plain ReceiptDataKeeper.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail here because the class check above already ruled out null and any
        // other type.
        other as ReceiptDataKeeper

        if (mid?.value != other.mid?.value) return false
        if (tid?.value != other.tid?.value) return false
        if (date?.value != other.date?.value) return false
        if (time?.value != other.time?.value) return false
        if (dateTime?.value != other.dateTime?.value) return false
        if (authCode?.value != other.authCode?.value) return false
        if (reference?.value != other.reference?.value) return false
        if (original_Reference?.value != other.original_Reference?.value) return false
        if (receipt_Copy?.value != other.receipt_Copy?.value) return false
        if (app_Label?.value != other.app_Label?.value) return false
        if (entry?.value != other.entry?.value) return false
        if (appEffectiveDate?.value != other.appEffectiveDate?.value) return false
        if (appExpDate?.value != other.appExpDate?.value) return false
        if (appPsn?.value != other.appPsn?.value) return false
        if (card_Number?.value != other.card_Number?.value) return false
        if (rrn?.value != other.rrn?.value) return false
        if (aid?.value != other.aid?.value) return false
        if (tvr?.value != other.tvr?.value) return false
        if (tsi?.value != other.tsi?.value) return false
        if (txnType?.value != other.txnType?.value) return false
        if (txnTypeI18n?.value != other.txnTypeI18n?.value) return false
        if (currencyWithAmount?.value != other.currencyWithAmount?.value) return false
        if (currency?.value != other.currency?.value) return false
        if (amount?.value != other.amount?.value) return false
        if (totalAmount?.value != other.totalAmount?.value) return false
        if (tipAmount?.value != other.tipAmount?.value) return false
        if (surchargeAmount?.value != other.surchargeAmount?.value) return false
        if (taxAmount?.value != other.taxAmount?.value) return false
        if (dueAmount?.value != other.dueAmount?.value) return false
        if (signature?.value != other.signature?.value) return false
        if (pinEntered?.value != other.pinEntered?.value) return false
        if (cvm?.value != other.cvm?.value) return false
        if (response?.value != other.response?.value) return false
        if (responseI18n?.value != other.responseI18n?.value) return false
        if (iad?.value != other.iad?.value) return false
        if (arc?.value != other.arc?.value) return false
        if (errorMessage?.value != other.errorMessage?.value) return false
        if (errorMessageI18n.value != other.errorMessageI18n.value) return false
        if (receiptType?.value != other.receiptType?.value) return false
        if (emvDetails?.value != other.emvDetails?.value) return false
        if (merchantName?.value != other.merchantName?.value) return false
        if (merchantLocation?.value != other.merchantLocation?.value) return false
        if (merchantReceipt?.value != other.merchantReceipt?.value) return false
        if (customerReceipt?.value != other.customerReceipt?.value) return false
        if (successResponse?.value != other.successResponse?.value) return false
        if (signatureRequired?.value != other.signatureRequired?.value) return false
        if (receiptTypeDescription?.value != other.receiptTypeDescription?.value) return false
        if (pinVerifiedDescription?.value != other.pinVerifiedDescription?.value) return false
        if (swipe?.value != other.swipe?.value) return false
        if (isInteracCardPresent?.value != other.isInteracCardPresent?.value) return false
        if (unmaskMidTid?.value != other.unmaskMidTid?.value) return false
        if (printErrorMessage?.value != other.printErrorMessage?.value) return false
        if (printErrorMessageI18n?.value != other.printErrorMessageI18n?.value) return false
        if (tenderTypeI18n?.value != other.tenderTypeI18n?.value) return false
        if (tenderType?.value != other.tenderType?.value) return false
        if (accountType?.value != other.accountType?.value) return false
        if (issuerResponseCode?.value != other.issuerResponseCode?.value) return false
        if (moneyRemittanceFullName?.value != other.moneyRemittanceFullName?.value) return false
        if (moneyRemittanceFullNameI18n?.value != other.moneyRemittanceFullNameI18n?.value) return false
        if (moneyRemittanceCountry?.value != other.moneyRemittanceCountry?.value) return false
        if (moneyRemittanceCountryI18n?.value != other.moneyRemittanceCountryI18n?.value) return false
        if (moneyRemittanceI18n?.value != other.moneyRemittanceI18n?.value) return false

        // Reached only when every listed field matched; a field added to the class must also be
        // compared above, or equality ignores it.
        return true
    }

    /**
     * Built from the wrapped values of a subset of the fields compared in equals, so equal keepers
     * always share a hash code.
     */
    override fun hashCode(): Int {
        return listOf(
            mid?.value, tid?.value, dateTime?.value, reference?.value, authCode?.value,
            amount?.value, totalAmount?.value, txnType?.value, card_Number?.value, rrn?.value
        ).hashCode()
    }


}

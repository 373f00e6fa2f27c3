/*
 * Models every value that can appear on a printed receipt as a small subclass of ReceiptField, and
 * each subclass turns itself into entries of a string-keyed map through toMap. The map key comes
 * from the concrete class name, so renaming a nested class changes the key a consumer sees. Many
 * value fields also merge in the map of a companion label field. That label holds a fixed
 * I18nStrings value, which the base toMap sends through I18n.translate, so one value field yields
 * both its value and its label. String fields are normally built through
 * StringReceiptField.getReceiptField, which drops blank input.
 */
package com.braberix.api.printing.receipt

import com.braberix.api.shared.IssuerResponseText
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import kotlin.reflect.full.primaryConstructor

/**
 * Root of the field hierarchy. The constructor is private, so only classes nested here can extend
 * it, and every subclass must supply a value when it is created.
 */
abstract class ReceiptField {
    /**
     * Held as Any because subclasses store strings, I18nStrings constants, booleans or a
     * java.util.Date. It is mutable, so a field can take a new value after creation, and toMap
     * reads whatever it holds at call time.
     */
    var value: Any
    private constructor(value: Any) {
        this.value = value
    }
    // The key is the upper-cased simple name of the concrete field class
    val key: String = this::class.simpleName?.uppercase() ?: this::class.toString().uppercase()

    companion object {
        // Reports whether enum T has a constant whose name matches exactly, case included, so
        // "AMOUNT" and "amount" count as different names. Because it is inline and reified,
        // callers need not pass the enum class.
        inline fun <reified T : Enum<T>> enumContains(name: String): Boolean {
            return enumValues<T>().any { it.name == name }
        }
    }

    /**
     * Produces a single-entry map from key to the rendered value. An I18nStrings value is
     * translated from its string form, and any other value is stringified. For example,
     * Tip_Amount_Label gives the key "TIP_AMOUNT_LABEL" mapped to the translation of
     * I18nStrings.TIP_AMOUNT_LABEL, and a Merchant_Name holding "Cafe" gives "MERCHANT_NAME"
     * mapped to "Cafe". Overrides usually build their own entry and then putAll a label field's
     * map.
     */
    open fun toMap(): MutableMap<String, Any> {
        return when (value) {
            is I18nStrings -> mutableMapOf(key to I18n.translate(value.toString()))
            else -> mutableMapOf(key to value.toString())
        }
    }

    /**
     * Intermediate base for fields whose value is a String. Its internal constructor keeps
     * subclassing within this module.
     */
    abstract class StringReceiptField  internal constructor(value: String): ReceiptField(value) {
        companion object {
            // Builds a field of type T through its primary constructor; blank input gives null
            inline fun  <reified T : StringReceiptField> getReceiptField(input: String): T? {
                // Blank means empty or whitespace only, so "" and "   " both give null and the
                // caller can skip the field. A class without a primary constructor also yields
                // null, through the safe call.
                return if (input.isNotBlank()) {
                    T::class.primaryConstructor?.call(input)
                } else null
            }
        }
    }

    /**
     * Emits the amount under SURCHARGE_AMOUNT and adds the translated surcharge label entry, so
     * the result is a two-entry map.
     */
    class Surcharge_Amount internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Surcharge_Amount_Label().toMap())
            return map
        }
    }
    class Error_Message internal constructor(value: String) : StringReceiptField(value)
    class Error_Message_I18n internal constructor(value: String) : StringReceiptField(value)
    class Success_Response internal constructor(value: String) : StringReceiptField(value)

    class Reference internal constructor(value: String) : StringReceiptField(value)
    class Swipe internal constructor(value: String) : StringReceiptField(value)

    /**
     * Returns the number exactly as given, plus the translated card-number label under
     * CARD_NUMBER_I18N.
     */
    class Card_Number internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key to value.toString())
            map.putAll(Card_Number_I18n().toMap())
            return map
        }
    }

    /**
     * Unlike the base class, this field's own string value goes through I18n.translateText, so the
     * entry text itself is translated before the ENTRY_I18N label is merged in.
     */
    class Entry internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key to I18n.translateText(value.toString()))
            map.putAll(Entry_I18n().toMap())
            return map
        }
    }

    /**
     * The account type string is passed to I18n.translate, and then the ACCOUNT_TYPE_I18N label
     * entry is added.
     */
    class Account_Type : StringReceiptField {
        internal constructor(value: String) : super(value)
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to I18n.translate(value.toString()))
            map.putAll(Account_Type_I18n().toMap())
            return map
        }
    }
    /**
     * Label-only field: it takes no constructor argument, its value is fixed, and the base toMap
     * translates it.
     */
    class Account_Type_I18n internal constructor(): ReceiptField(I18nStrings.ACCOUNT_TYPE_I18N)

    class App_Label internal constructor(value: String) : StringReceiptField(value)
    class App_Exp_Date internal constructor(value: String) : StringReceiptField(value)

    /**
     * Amount, Due_Amount and Tax_Amount follow the same pattern: the key maps to the raw amount
     * string, and exactly one label map is merged in.
     */
    class Total_Amount internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Total_Amount_Label().toMap())
            return map
        }
    }
    class Amount internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Amount_Label().toMap())
            return map
        }
    }
    class Currency_With_Amount internal constructor(value: String) : StringReceiptField(value)

    /**
     * Overrides only to put the raw string under DATE, which is the same output the base class
     * gives for a String value.
     */
    class Date internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            return mutableMapOf(key to value.toString())
        }
    }
    class Time internal constructor(value: String) : StringReceiptField(value)
    class Tip_Amount internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Total_Amount_Label().toMap())
            map.putAll(Tip_Amount_Label().toMap())
            return map
        }
    }
    class Due_Amount internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Due_Amount_I18n().toMap())
            return map
        }
    }
    class Tax_Amount internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Tax_Amount_Label().toMap())
            return map
        }
    }

    /**
     * Tsi, Tvr, Arc, IAD and Aid each pair the raw value with their own label. For IAD the
     * resulting keys are IAD and IAD_I18N.
     */
    class Tsi internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Tsi_i18n().toMap())
            return map
        }
    }
    class Tvr internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Tvr_i18n().toMap())
            return map
        }
    }
    class Arc internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Arc_i18n().toMap())
            return map
        }
    }
    class IAD internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Iad_i18n().toMap())
            return map
        }
    }
    class Aid internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Aid_i18n().toMap())
            return map
        }
    }
    /**
     * The merchant identifier is placed in the map as given, next to the MID_I18N label entry; Tid
     * below works the same way with TID_I18N.
     */
    class Mid internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key to value.toString())
            map.putAll(Mid_i18n().toMap())
            return map
        }
    }
    class RRN internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Rrn_I18n().toMap())
            return map
        }
    }
    class Tid internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key to value.toString())
            map.putAll(Tid_i18n().toMap())
            return map
        }
    }
    /**
     * Takes an I18nStrings constant, so the base toMap translates it. Unlike most fields here, its
     * constructor is public.
     */
    class Tender_Type : ReceiptField {
        constructor(value: I18nStrings) : super(value)
    }
    class Merchant_Name internal constructor(value: String) : StringReceiptField(value)
    class Merchant_Location internal constructor(value: String) : StringReceiptField(value)

    class Signature internal constructor(value: String) : StringReceiptField(value)
    class Auth_Code internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key to value.toString())
            map.putAll(Auth_Code_i18n().toMap())
            return map
        }
    }
    class Original_Reference internal constructor(value: String) : StringReceiptField(value)
    /**
     * Both the CVM value and its label go through I18n.translate, which gives the entries CVM and
     * CVM_I18N.
     */
    class Cvm internal constructor(value: I18nStrings) : ReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to I18n.translate(value.toString()))
            map.putAll(Cvm_i18n().toMap())
            return map
        }
    }
    class Receipt_Type : ReceiptField {
        constructor(value: I18nStrings) : super(value)
    }
    class Receipt_Type_Description(value: I18nStrings) : ReceiptField(value)
    class Money_Remittance_Country internal constructor(value: String) : StringReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key to value.toString())
            map.putAll(Money_Remittance_Country_I18n().toMap())
            return map
        }
    }
    /**
     * Adds two labels beside the name, MONEY_REMITTANCE_FULL_NAME_I18N and MONEY_REMITTANCE_I18N,
     * so the result has three entries.
     */
    class Money_Remittance_Full_Name : StringReceiptField {
        internal constructor(value: String) : super(value)
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key to value.toString())
            map.putAll(Money_Remittance_Full_Name_I18n().toMap())
            map.putAll(Money_Remittance_I18n().toMap())
            return map
        }
    }

    /**
     * Response uses I18n.translate while Response_I18n uses I18n.translateText, so the function a
     * value needs decides which class to build.
     */
    class Response internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            return mutableMapOf(key.uppercase() to I18n.translate(value.toString()))
        }
    }
    class Response_I18n internal constructor(value: String) : StringReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            return mutableMapOf(key.uppercase() to I18n.translateText(value.toString()))
        }
    }

    /**
     * Accepts any value and renders it with toString before adding the EMV_DETAILS_I18N label.
     */
    class Emv_Details(value: Any) : ReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf(key.uppercase() to value.toString())
            map.putAll(Emv_Details_i18n().toMap())
            return map
        }
    }
    class Tip_Amount_Label internal constructor() : ReceiptField(I18nStrings.TIP_AMOUNT_LABEL)
    class Tax_Amount_Label internal constructor() : ReceiptField(I18nStrings.TAX_AMOUNT_LABEL)
    class Total_Amount_Label internal constructor() : ReceiptField(I18nStrings.TOTAL_AMOUNT_LABEL)
    class Amount_Label internal constructor() : ReceiptField(I18nStrings.AMOUNT_LABEL)
    class Surcharge_Amount_Label internal constructor() : ReceiptField(I18nStrings.SURCHARGE_AMOUNT_LABEL)
    class Cvm_i18n internal constructor() : ReceiptField(I18nStrings.CVM_I18N)
    class Iad_i18n internal constructor() : ReceiptField(I18nStrings.IAD_I18N)
    class Rrn_I18n internal constructor() : ReceiptField(I18nStrings.RRN_I18N)
    class Aid_i18n internal constructor() : ReceiptField(I18nStrings.AID_I18N)
    class Tsi_i18n internal constructor() : ReceiptField(I18nStrings.TSI_I18N)
    class Tvr_i18n internal constructor() : ReceiptField(I18nStrings.TVR_I18N)
    class Arc_i18n internal constructor() : ReceiptField(I18nStrings.ARC_I18N)
    class Emv_Details_i18n internal constructor() : ReceiptField(I18nStrings.EMV_DETAILS_I18N)
    class Card_Number_I18n internal constructor() : ReceiptField(I18nStrings.CARD_NUMBER_I18N)
    class Due_Amount_I18n internal constructor() : ReceiptField(I18nStrings.DUE_AMOUNT_I18N)
    class Tid_i18n internal constructor() : ReceiptField(I18nStrings.TID_I18N)
    class Mid_i18n internal constructor() : ReceiptField(I18nStrings.MID_I18N)
    class Entry_I18n internal constructor() : ReceiptField(I18nStrings.ENTRY_I18N)
    class Auth_Code_i18n internal constructor() : ReceiptField(I18nStrings.AUTH_CODE_I18N)
    class Money_Remittance_Full_Name_I18n internal constructor() : ReceiptField(I18nStrings.MONEY_REMITTANCE_FULL_NAME)
    class Money_Remittance_I18n internal constructor() : ReceiptField(I18nStrings.MONEY_REMITTANCE)
    class Money_Remittance_Country_I18n internal constructor() : ReceiptField(I18nStrings.MONEY_REMITTANCE_COUNTRY)
    class Tender_Type_I18n internal constructor() : ReceiptField(I18nStrings.TENDER_TYPE_I18N)
    /**
     * Carries a flag rather than text, so the base toMap outputs it as "true" or "false".
     */
    class Print_Error_Message_I18n : ReceiptField  {
        constructor(value: Boolean) : super(value)
    }
    class Unmask_Mid_Tid internal constructor(value: Boolean) : ReceiptField(value)


    class Currency internal constructor(value: Any) : ReceiptField(value)
    /**
     * Extends ReceiptField directly rather than StringReceiptField, so getReceiptField cannot
     * build it; it takes a String directly.
     */
    class Issuer_Response_Code internal constructor(value: String) : ReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            // Both checks must hold: IssuerResponseText must recognise the code, and the code must
            // not count as approved. In that case the translated response text is wrapped in an
            // Error_Message_I18n, and its map is returned under the key ERROR_MESSAGE_I18N.
            // Otherwise an empty map is returned, so merging it into a receipt map adds nothing.
            return if (IssuerResponseText.checkIssuerResponseCode(value.toString()) && !IssuerResponseText.isTxnApproved(value.toString())){
                Error_Message_I18n(IssuerResponseText.translateIssuerResponseCode(value.toString())).toMap()
            }else {
                mutableMapOf()
            }
        }
    }
    class Signature_Required internal constructor(value: String) : StringReceiptField(value)
    class Txn_Type internal constructor(value: String) : StringReceiptField(value)
    class Txn_Type_I18n(value: String, val interac: Boolean) : ReceiptField(value){
        override fun toMap(): MutableMap<String, Any> {
            // The value string is parsed into a TransactionType, and the name of that constant,
            // not the raw string, is translated. What happens with an unrecognised string is
            // decided inside TransactionType.parse.
            return mutableMapOf(key.uppercase() to I18n.translate(TransactionType.parse(value.toString()).name))
        }
    }
    /**
     * Always carries MERCHANT_COPY, since there is no constructor argument for choosing another
     * copy.
     */
    class Receipt_Copy internal constructor() : ReceiptField(I18nStrings.MERCHANT_COPY)
    class Print_Error_Message internal constructor(value: Any) : ReceiptField(value)
    class App_Effective_Date internal constructor(value: Any) : ReceiptField(value)
    class Pin_Verified_Description internal constructor() : ReceiptField(I18nStrings.PIN_VERIFIED)
    class Is_Interac_Card_Present internal constructor(value: Boolean) : ReceiptField(value)
    class App_Psn internal constructor(value: Any) : ReceiptField(value)
    class Merchant_Receipt internal constructor(value: Any) : ReceiptField(value)
    class Customer_Receipt internal constructor(value: Any) : ReceiptField(value)
    /**
     * Keeps the Date object itself as the map value instead of a string, so consumers of this
     * entry receive a java.util.Date under DATETIME.
     */
    class DateTime internal constructor(value: java.util.Date) : ReceiptField(value) {
        override fun toMap(): MutableMap<String, Any> {
            return mutableMapOf(key.uppercase() to value)
        }
    }
    class Pin_Entered internal constructor(value: Any) : ReceiptField(value)
}

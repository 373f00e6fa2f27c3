/*
 * Carries a cloud financial request as a Jackson-mapped bean whose string fields hold amounts,
 * currency and identifiers exactly as received. Computed getters read these raw strings and return
 * typed values, with null standing for a missing or unparsable value. They are excluded from JSON,
 * so only the raw fields are serialized. Two getters change what the object reports: the
 * transaction reference is generated on first read, and uuid is always returned zero-padded. Both
 * therefore affect serialization, request comparison and logging. The class also resolves a
 * receipt that may be given inline or as an HTTP URL.
 */
package com.braberix.api.cloud.infrastructure

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Metadata
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.Util
import com.braberix.api.shared.agreements.MerchantAuth
import com.braberix.api.shared.networking.NetworkUtils
import com.braberix.api.shared.operations.Operations
import com.braberix.api.shared.options.BypassOptions
import java.math.BigInteger
import java.util.Locale
import java.util.UUID

/**
 * NON_EMPTY leaves nulls and empty strings out of the JSON, so an empty duplicateCheckEndpoint or
 * originalTransactionId is never written.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class CloudFinancialRequest {
    var billing: CloudBillingOptions? = null

    var token: String? = null

    var receipt: String? = null

    var tipConfiguration: TipConfiguration? = null

    var bypassOptions: BypassOptions? = null

    var moneyRemittanceOptions: CloudMoneyRemittanceOptions? = null

    var metadata: Metadata? = null

    var merchantAuth: MerchantAuth? = null

    @JsonProperty("duplicate_check")
    var duplicateCheck: Boolean = true

    @JsonProperty("duplicate_check_endpoint")
    var duplicateCheckEndpoint: String = ""

    // generated on first read when neither a reference nor an original transaction id is set
    var transactionReference: String = ""
        get() {
            // The generated value is stored in the field, so later reads return the same
            // reference. While originalTransactionId is set and no reference was given, every read
            // returns the empty string.
            if (field.isEmpty() && originalTransactionId.isEmpty()) {
                field = UUID.randomUUID().toString()
            }
            return field
        }

    var operation: Operations = Operations.undefined
    var callbackUrl: String? = null
    var cardToken: String? = null
    var isTokenize: Boolean = false
    var enableAvsFields: Boolean = false
    var customerReference: String? = null
    var cardPresent: Boolean = false

    /**
     * Reads pad the stored number to six digits: "42" reads as "000042" and the default "0" as
     * "000000". A non-numeric value makes every read throw NumberFormatException.
     */
    var uuid: String = "0"
        get() = String.format("%06d", field.toInt())
    var originalTransactionId: String = ""
    var amount: String? = null
    var taxAmount: String? = null
    var surchargeAmount: String? = null
    var currency: String? = null

    /**
     * [amount] parsed as BigInteger
     */
    @get:JsonIgnore
    val parsedAmount: BigInteger?
        get() {
            // Null, blank and non-numeric input all give null. For example "1250" gives 1250,
            // while "12.50" and "" give null.
            return amount?.takeIf { !it.isBlank() }
                ?.let {
                    try {
                        BigInteger(it)
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
        }

    /**
     * [currency] parsed as [Currency]
     */
    @get:JsonIgnore
    val parsedCurrency: Currency?
        get() {
            val parsedCurrency = Currency.parse(currency)
            // An unrecognized or missing currency code is reported as null rather than as
            // Currency.Unknown.
            return if (parsedCurrency == Currency.Unknown) {
                null
            } else {
                parsedCurrency
            }
        }

    /**
     * [surchargeAmount] parsed as BigInteger
     */
    @get:JsonIgnore
    val parsedSurchargeAmount: BigInteger?
        get() {
            return surchargeAmount?.takeIf { !it.isBlank() }
                ?.let {
                    try {
                        BigInteger(it)
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
        }

    /**
     * [taxAmount] parsed as BigInteger
     */
    @get:JsonIgnore
    val parsedTaxAmount: BigInteger?
        get() {
            return taxAmount?.takeIf { !it.isBlank() }
                ?.let {
                    try {
                        BigInteger(it)
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
        }

    /**
     * [receipt] obtained from the string or the url
     */
    @JsonIgnore
    fun getUrlOrStringReceipt(): String {
        // A null receipt resolves to the empty string without any network access.
        val receipt = receipt ?: return ""
        var receiptFromUrl = ""

        return try {
            // A URL receipt is downloaded and decoded as UTF-8; any other value is returned
            // unchanged as the receipt text.
            if (Util.isHttpURL(receipt)) {
                receiptFromUrl = NetworkUtils.downloadFileFromJava(receipt).toString(Charsets.UTF_8)
                // The body is upper-cased before the search, so "</Error>" and "</error>" also
                // count as an error response and give an empty receipt.
                if (receiptFromUrl.uppercase(Locale.getDefault())
                        .contains("</ERROR>")
                ) {
                    Logger.info("CLOUD - Error getting receipt from S3: $receiptFromUrl")
                    ""
                } else {
                    receiptFromUrl
                }
            } else {
                receipt
            }
        } catch (e: Exception) {
            Logger.error("CLOUD - Unable to handle print request -> $e")
            // If the download itself throws, nothing was assigned yet and this returns the empty
            // string.
            receiptFromUrl
        }
    }

    /**
     * Check if request is REST-API based or CLOUD-APP based
     */
    @JsonIgnore
    fun isRestApiRequest(): Boolean {
        // if callback url set, then this request is REST API
        return !callbackUrl.isNullOrBlank()
    }

    /**
     * Check if [CloudFinancialRequest] is the same base on several conditions
     */
    fun isSameRequest(otherRequest: CloudFinancialRequest): Boolean {
        // first condition -> uuid
        if (uuid != otherRequest.uuid) {
            // The padded uuid values are compared, so "7" and "000007" count as the same uuid.
            return false
        }
        // second condition -> operation
        if (operation != otherRequest.operation) {
            return false
        }
        // third condition -> transaction reference
        if (transactionReference != otherRequest.transactionReference) {
            // Reading transactionReference may generate a random value on each object. Two
            // requests that both lack a reference and an original transaction id therefore never
            // match.
            return false
        }

        return true
    }

    /**
     * Reading uuid and transactionReference here uses their getters, so logging can generate and
     * store a transaction reference or throw on a non-numeric uuid.
     */
    fun printLogs() {
        Logger.info("CLOUD - Event uuid -> $uuid")
        Logger.info("CLOUD - Event operation -> $operation")
        Logger.info("CLOUD - Event amount -> $amount")
        Logger.info("CLOUD - Event currency -> $currency")
        Logger.info("CLOUD - Event customerReference -> $customerReference")
        Logger.info("CLOUD - Event originalTransactionId -> $originalTransactionId")
        Logger.info("CLOUD - Event receipt -> $receipt")
        Logger.info("CLOUD - Event callbackUrl -> $callbackUrl")
        Logger.info("CLOUD - Event token -> $token")
        Logger.info("CLOUD - Event tipConfiguration -> ${ConverterUtil.convertToJSON(tipConfiguration, true)}")
        Logger.info("CLOUD - Event bypassOptions -> ${ConverterUtil.convertToJSON(bypassOptions, true)}")
        Logger.info("CLOUD - Event merchantAuth -> ${ConverterUtil.convertToJSON(merchantAuth, true)}")
        Logger.info("CLOUD - Event duplicateCheck -> $duplicateCheck")
        Logger.info("CLOUD - Event duplicateCheckEndpoint -> $duplicateCheckEndpoint")
        Logger.info("CLOUD - Event transactionReference -> $transactionReference")
    }
}

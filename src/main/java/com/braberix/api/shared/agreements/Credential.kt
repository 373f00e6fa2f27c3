/*
 * One set of acquirer-side credentials for a payment, held either as an acquirer with MID, TID or
 * MCC, or as an external ID alone. MID and TID are stored as given and cut to 23 characters on
 * read, while acquirer and MCC can also be set from text. validate enforces which combinations are
 * allowed, and Jackson leaves out null and empty properties when serializing.
 */
package com.braberix.api.shared.agreements

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.MerchantCategoryCode

/**
 * Credentials used to register a payment transaction for a specific acquirer, MID or TID
 */
@JsonInclude(
    JsonInclude.Include.NON_EMPTY
)
data class Credential(

    /**
     * Acquirer credential
     */
    var acquirer: Acquirer? = null,

    /**
     * Merchant ID (MID) credential
     */
    private var _mid: String? = null,

    /**
     * Terminal ID (TID) credential
     */
    private var _tid: String? = null,

    /**
     * MCC credential
     */
    var mcc: MerchantCategoryCode? = null,
) {

    /**
     * External ID credential
     */
    var externalId: String? = null

    /**
     * Builds a credential carrying only an external ID, the one shape validate accepts once an
     * external ID is set.
     */
    constructor(externalId: String? = null) : this(null, null, null, null) {
        this.externalId = externalId
    }

    @get:JsonIgnore
    var acquirerStr: String?
        get() = acquirer?.tag
        set(value) {
            // Unrecognized text, null included, becomes Acquirer.UNKNOWN, which validate then
            // rejects.
            acquirer = Acquirer.parse(value)
        }

    /**
     * Reading truncates: a 30-character value comes back as its first 23, while the stored value
     * keeps all 30.
     */
    var mid: String?
        get() = _mid?.take(MAX_LENGTH)
        set(value) {
            _mid = value
        }

    var tid: String?
        get() = _tid?.take(MAX_LENGTH)
        set(value) {
            _tid = value
        }

    /**
     * This is an empty string when no MCC is set, which the presence checks count as blank.
     */
    @get:JsonIgnore
    var mccSendableCode: String
        get() = mcc?.mccode ?: ""
        set(value) {
            mcc = MerchantCategoryCode.parse(value)
        }

    private fun acquirerIsPresentCheck(): Boolean {
        // True when an acquirer is named but MID, TID and MCC are all blank, for example
        // Credential(acquirer = EVO) on its own.
        return acquirerStr?.isBlank() == false && arrayOf(mid, tid, mccSendableCode).all { it.isNullOrBlank() }
    }

    private fun externalIDIsPresentCheck(): Boolean {
        // True when an external ID is set alongside any other non-blank field.
        return !(externalId.isNullOrBlank() || arrayOf(mid, tid, acquirerStr, mccSendableCode).all { it.isNullOrBlank() })
    }

    fun validate() {
        if (externalIDIsPresentCheck()) {
            throw IllegalArgumentException("If External ID is present, no other credential field is allowed.")
        }

        if (acquirerIsPresentCheck()) {
            throw IllegalArgumentException("If Acquirer is present, at least one of 'tid', 'mid', 'mcc' should be present")
        }

        if (acquirer == Acquirer.UNKNOWN) {
            throw IllegalArgumentException("Error parsing the acquirer. Please check the documentation for the list of supported values.")
        }

        if (mcc == MerchantCategoryCode.NO_MCC) {
            throw IllegalArgumentException("Error parsing the MCC. Please check the documentation for the list of supported values.")
        }

        if (mid?.isBlank() == true) {
            throw IllegalArgumentException("If MID is present, it must have a value")
        }

        if (tid?.isBlank() == true) {
            throw IllegalArgumentException("If TID is present, it must have a value")
        }

        if (externalId?.isBlank() == true) {
            throw IllegalArgumentException("If ExternalId is present, it must have a value")
        }
    }

    companion object {
        const val MAX_LENGTH = 23
    }
}

/*
 * Answers customer-verification questions for the payment flow from a TransactionData instance and
 * from configuration. The PIN check is true when either cvmType or authenticationMethod names PIN,
 * while the PIN-bypass and mobile-pass-code checks each read a single field. The signature check
 * converts a string flag through Util. The contactless CVM limit prefers the currency config
 * block, read through the shared config manager, so InstancesManager must hold that manager before
 * the limit is asked for. The object keeps no state of its own.
 */
package com.braberix.api.paymentsdk.utils

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Util
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.enums.AuthenticationMethod

/**
 * This class is responsible of provide needed information in regards to customer verification method (CVM).
 */
internal object CvmUtils {

    /**
     * Indicates if PIN is used as a customer verification method or not
     * @return true (if PIN must be used as customer verification method)
     *          false (if PIN must not be used)
     */
    @JvmStatic
    fun isPinUsedAsCvm(transactionData: TransactionData): Boolean =
        VerificationMethod.PIN == transactionData.cvmType ||
                AuthenticationMethod.PIN == transactionData.authenticationMethod

    /**
     *  Gets the CVM limit from the currency config block or, if that one is blank, from the given contactless data.
     *  In order to get the config block value it is necessary to provide a currency code.
     *
     * @param currency currency object with code and name.
     * @param emvCTLSData emv ctls data object with a particular contactless limit.
     * @return the CVM limit from the config block if it is not blank, otherwise the limit of [emvCTLSData].
     * @see fun cvmLimitFromCurrencyBlock
     */
    @JvmStatic
    fun getContactlessCvmLimit(currency: Currency, emvCTLSData: EmvCTLSData): String? {
        // The currency code is the only lookup key; the currency's name plays no part.
        val limitFromConfig = InstancesManager.configManager.cvmLimitFromCurrencyBlock(currency.code)
        return when {
            // A config value that Util.isNotBlank rejects falls through to emvCTLSData.cvmLimit,
            // which may itself be null. The caller then gets null when neither source has a limit.
            Util.isNotBlank(limitFromConfig) -> limitFromConfig
            else -> emvCTLSData.cvmLimit
        }
    }

    /**
     * Checks if Mobile Pass Code is the verification method of the current transaction.
     * @return true (if Mobile Pass Code must be used)
     *          false (if Mobile Pass Code must not be used)
     */
    @JvmStatic
    fun isCDCVMUsedAsCvm(transactionData: TransactionData): Boolean =
        VerificationMethod.MOBILE_PASS_CODE == transactionData.cvmType

    /**
     * Verifies if PIN by bypassed is used as verification method or not.
     * @return true (PIN by pass must be used as customer verification method)
     *          false (PIN by pass must not be used)
     */
    @JvmStatic
    fun isPinByPassedAsCvm(transactionData: TransactionData): Boolean =
        transactionData.authenticationMethod === AuthenticationMethod.PIN_BYPASS

    /**
     * Check if it is required to display the signature page or not
     * @return True or False
     */
    @JvmStatic
    fun isSignatureRequired(transactionData: TransactionData): Boolean =
        Util.stringFlagToBoolean(transactionData.signatureRequired)
}

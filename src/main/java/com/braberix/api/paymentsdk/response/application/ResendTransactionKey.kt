/*
 * Moves the current card data onto the next DUKPT transaction key before a request is sent again,
 * so a resend never goes out under a key the host has already seen. An online PIN block was
 * enciphered under the current key and cannot be re-enciphered, so a transaction verified by PIN
 * keeps its key and its card data as they are.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionResultHandler
import com.braberix.api.shared.VerificationMethod

internal object ResendTransactionKey {

    fun advanceUnlessReusingOnlinePinBlock() {
        if (InstancesManager.transactionData.cvmType == VerificationMethod.PIN) return
        TransactionResultHandler.updateCardDetails()
    }
}

/*
 * Moves the current card data onto the next DUKPT transaction key before a request is sent again,
 * so a resend never goes out under a key the host has already seen. An online PIN block was
 * enciphered under the current key and cannot be re-enciphered, so a transaction verified by PIN
 * keeps its key and its card data as they are.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.VerificationMethod
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage

internal object ResendTransactionKey {

    fun advanceUnlessReusingOnlinePinBlock() {
        if (InstancesManager.transactionData.cvmType == VerificationMethod.PIN) return
        val cardDetails = InstancesManager.transactionData.cardDetails
        val context = ApplicationProvider.getApplicationContext()
        if (cardDetails != null && context != null) {
            val cardDetailsUpdater = CardDetailsUpdater(cardDetails, InstancesManager.cryptoProvider,
                DukptMessage(context, InstancesManager.cryptoProvider, AndroidDeviceIdentifier.getDevice()))
            InstancesManager.transactionData.cardDetails = cardDetailsUpdater.updateCardDetailsWithNextTransactionKey()
        }
    }
}

/*
 * Re-wraps a card's PAN and track 2 data with the given DukptMessage after the crypto state has
 * ended the transaction and advanced its KSN.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.shared.tlv.Pan
import com.braberix.api.shared.tlv.Track2Data
import com.braberix.api.shared.tlv.obliviate
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage

class CardDetailsUpdater(
    private val cardDetails: CardDetails,
    private val crypto: CryptoLibraryState,
    private val dukptMessage: DukptMessage,
) {

    fun updateCardDetailsWithNextTransactionKey(): CardDetails {
        // The plain values are captured before endOfTransaction and incKSN run. The new Pan and
        // Track2Data are built only afterwards from these copies, and each copy is then passed to
        // obliviate.
        val pan = cardDetails.pan?.decipheredData
        val track2 = cardDetails.track2Data?.decipheredData

        crypto.endOfTransaction()
        crypto.incKSN()

        // A null PAN or track 2 is left as it was on cardDetails.
        pan?.let {
            cardDetails.updatePanClass(Pan(it, dukptMessage))
            it.obliviate()
        }
        track2?.let {
            cardDetails.updateTrack2Data(Track2Data(it, dukptMessage))
            it.obliviate()
        }
        return cardDetails
    }

}

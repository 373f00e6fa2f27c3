/*
 * Reads the chip's Transaction Status Information tag through the shared card details builder and
 * stores it on the card details. When the tag is absent, the details are returned unchanged.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagChipGetter
import com.braberix.api.shared.EmvTag

class TsiUpdater(
    private val cardDetails: CardDetails
) {

    fun update(): CardDetails {
        val tsi= InstancesManager.cardDetailsBuilder.generateEmvTag(
            EmvTag.TAG_TRANSACTION_STATUS_INFORMATION,
            TlvTagChipGetter()
        )?: return cardDetails

        cardDetails.updateTsi(tsi)
        return cardDetails
    }

}

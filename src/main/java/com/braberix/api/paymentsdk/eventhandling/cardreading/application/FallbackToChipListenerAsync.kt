/*
 * Handles a fallback-to-chip event by switching off the contactless lights, waiting until the card
 * is taken out and clearing the EMV bridge, then prompting for the card again. It sets a new
 * reader type and raises ReadCard, so reading starts over in ReadCardListenerAsync.
 */
package com.braberix.api.paymentsdk.eventhandling.cardreading.application

import com.braberix.api.paymentsdk.InstancesManager.asyncEventHandler
import com.braberix.api.paymentsdk.InstancesManager.emvBridge
import com.braberix.api.paymentsdk.InstancesManager.transactionData
import com.braberix.api.paymentsdk.InstancesManager.transactionStatus
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.emv.pax.device.Device
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.shared.Logger
import com.braberix.api.shared.i18n.I18nStrings

class FallbackToChipListenerAsync: AsyncEventListener<CardReadingEvents.FallbackToChip>{
    override suspend fun execute(eventPayload: CardReadingEvents.FallbackToChip) {
        Logger.info("Fallback To Chip Activated")
        // The !! throws if ContactlessLights.instance has not been created yet, and the handler
        // stops before touching the bridge.
        ContactlessLights.getInstance()!!.dismiss()
        emvBridge.waitForCardRemoval()
        emvBridge.clean()
        transactionStatus.waitingForCard(I18nStrings.TEXT_FALLBACK_MSG)
        // The reader type has to be set before ReadCard is raised, because that listener opens and
        // reads the card with transactionData.readerType.
        transactionData.readerType = Device.getReaderType(2)
        asyncEventHandler.handleEvent(CardReadingEvents.ReadCard)
    }
}

/*
 * Handles a fallback to magstripe. It first records on transactionData that a card was inserted
 * and which fallback type triggered the event. Then it dismisses the lights, waits for the card to
 * be removed and cleans the bridge. If the terminal has no magstripe reader, the transaction ends
 * with a FEATURE_NOT_SUPPORTED result. Otherwise the user is prompted and ReadCard restarts
 * reading with the reader type set here.
 */
package com.braberix.api.paymentsdk.eventhandling.cardreading.application

import com.braberix.api.paymentsdk.InstancesManager.asyncEventHandler
import com.braberix.api.paymentsdk.InstancesManager.emvBridge
import com.braberix.api.paymentsdk.InstancesManager.transactionData
import com.braberix.api.paymentsdk.InstancesManager.transactionStatus
import com.braberix.api.paymentsdk.cardreader.AvailableCardEntryModes
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.emv.pax.device.Device
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.i18n.I18nStrings

class FallbackToMagListenerAsync: AsyncEventListener<CardReadingEvents.FallbackToMag>{
    override suspend fun execute(eventPayload: CardReadingEvents.FallbackToMag) {
        Logger.info("Fallback To Magstripe Activated")
        ContactlessLights.getInstance()!!.dismiss()
        // Both fields are written before the availability check, so they stay set even when this
        // fallback ends as FEATURE_NOT_SUPPORTED.
        transactionData.insertionStatus =  true
        transactionData.fallbackType = eventPayload.fallBackType
        emvBridge.waitForCardRemoval()
        // Cleaning happens only after waitForCardRemoval returns, so the bridge is never reset
        // while the card is still in the slot.
        emvBridge.clean()

        if (!AvailableCardEntryModes.isMagstripeAvailable) {
            Logger.info("Fallback To Magstripe not possible: terminal has no magstripe reader")
            asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.FEATURE_NOT_SUPPORTED))
        } else {
            transactionStatus.waitingForCard(I18nStrings.TEXT_LIMIT_FALLBACK_MSG)
            // The reader type has to be stored before ReadCard is raised, since that listener
            // reads transactionData.readerType when it opens the reader.
            transactionData.readerType = Device.getReaderType(1)
            asyncEventHandler.handleEvent(CardReadingEvents.ReadCard)
        }
    }
}

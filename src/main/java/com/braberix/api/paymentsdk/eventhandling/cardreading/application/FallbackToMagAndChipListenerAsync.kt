/*
 * Handles a fallback that offers chip and, where the terminal has a reader for it, magstripe.
 * After dismissing the lights, waiting for card removal and cleaning the bridge, it decides
 * whether another read is worth starting. If so, it shows a prompt that depends on the fallback
 * reason and on magstripe availability, sets the reader type and raises ReadCard. Otherwise it
 * ends the transaction by raising a CARD_NOT_ACCEPTED result event.
 */
package com.braberix.api.paymentsdk.eventhandling.cardreading.application

import com.braberix.api.paymentsdk.InstancesManager.asyncEventHandler
import com.braberix.api.paymentsdk.InstancesManager.emvBridge
import com.braberix.api.paymentsdk.InstancesManager.transactionData
import com.braberix.api.paymentsdk.InstancesManager.transactionStatus
import com.braberix.api.paymentsdk.cardreader.AvailableCardEntryModes
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.emv.pax.device.Device
import com.braberix.api.paymentsdk.enums.ChipFallback
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.i18n.I18nStrings

class FallbackToMagAndChipListenerAsync : AsyncEventListener<CardReadingEvents.FallbackToChipAndMag> {
  override suspend fun execute(eventPayload: CardReadingEvents.FallbackToChipAndMag) {
    Logger.info("Fallback To Chip and Mag Activated")
    ContactlessLights.getInstance()!!.dismiss()
    emvBridge.waitForCardRemoval()
    emvBridge.clean()

    val isMagstripeAvailable = AvailableCardEntryModes.isMagstripeAvailable

    // This reduces to isMagstripeAvailable || chipFallback == GENERAL_FALLBACK. The only case that
    // falls to the else branch is no magstripe together with NO_APPLICATION_SUPPORTED.
    if (isMagstripeAvailable || !isMagstripeAvailable && eventPayload.chipFallback == ChipFallback.GENERAL_FALLBACK) {

      transactionStatus.waitingForCard(
        when (eventPayload.chipFallback) {
          ChipFallback.GENERAL_FALLBACK -> {
            // For example, GENERAL_FALLBACK on a terminal without magstripe lands here with false
            // and prompts for chip only.
            if (isMagstripeAvailable) {
              I18nStrings.TEXT_FALLBACK_TO_CHIP_AND_MAG
            } else {
              I18nStrings.TEXT_FALLBACK_TO_CHIP
            }
          }
          
          ChipFallback.NO_APPLICATION_SUPPORTED -> I18nStrings.TXT_TRY_ANOTHER_CARD
        }
      )
      // The reader type comes from whatever AvailableCardEntryModes.supported returns for 3, not
      // from a fixed argument. It is set before ReadCard, which opens the reader with it.
      transactionData.readerType = Device.getReaderType(AvailableCardEntryModes.supported(3))
      asyncEventHandler.handleEvent(CardReadingEvents.ReadCard)
    } else{
      Logger.info("Fallback To Mag not possible and chip has no supported application")
      asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.CARD_NOT_ACCEPTED))
    }
  }
}

/*
 * Performs one card read and routes the outcome. The coroutine opens the reader with
 * transactionData.readerType, which the fallback listeners set before raising ReadCard. It then
 * reads with the configured timeout and branches on the resulting cardReaderState. For swiped,
 * inserted or tapped cards it marks the card present and sets up request-processing events, either
 * store-and-forward or online (viscus) depending on transactionProcessingMode. It then passes the
 * read data to the matching emvBridge processing call. Timeout, chip fallback and every other
 * state go to emvBridge's own handlers.
 */
package com.braberix.api.paymentsdk.eventhandling.cardreading.application

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager.asyncEventHandler
import com.braberix.api.paymentsdk.InstancesManager.cardReader
import com.braberix.api.paymentsdk.InstancesManager.configManager
import com.braberix.api.paymentsdk.InstancesManager.emvBridge
import com.braberix.api.paymentsdk.InstancesManager.getSafTransactionDatabase
import com.braberix.api.paymentsdk.InstancesManager.transactionData
import com.braberix.api.paymentsdk.InstancesManager.transactionProcessingMode
import com.braberix.api.paymentsdk.cardreader.CardReaderState
import com.braberix.api.paymentsdk.cardreader.MagCardReaderData
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.cardreading.domain.CardReadingEvents
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.viscusRequestChipProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.viscusRequestContactlessProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.viscusRequestMagstripeProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.MaximumAmountProcessedByPanAndCurrencyChecker
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.MaximumProcessedAmountChecker
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.safRequestChipProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.safRequestContactlessProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.safRequestPaymentProcessingEvents
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.TransactionElapse
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.TransactionUiElapse
import com.braberix.api.shared.analytics.transactiontracker.TransactionTrackerImpl.track
import com.braberix.api.shared.analytics.transactiontracker.TransactionTrackerImpl.trackUi
import com.pax.dal.entity.EPedType
import com.pax.neptunelite.api.NeptuneLiteUser
import kotlinx.coroutines.launch

class ReadCardListenerAsync: AsyncEventListener<CardReadingEvents.ReadCard>{
    override suspend fun execute(eventPayload: CardReadingEvents.ReadCard) {
        trackUi(TransactionUiElapse.BeforeCardReading)
        // Card reading runs in the bridge's scope; execute returns without waiting for it
        emvBridge.cardReadingScope.launch {
            // The same readerType is used to open and to read. The read gives up after
            // transactionData.cardReaderTimeOutLimit and reports that as the TIMEOUT state.
            cardReader.open(transactionData.readerType)
            val data = cardReader.readCard(
                transactionData.readerType,
                transactionData.cardReaderTimeOutLimit
            )
            // The three card-present states share one pattern: timing marks, cardPresent, event
            // setup for the current mode, then processing. They differ only in which event
            // functions are called and which bridge method receives the data.
            when (data.cardReaderState) {
                CardReaderState.MAG -> {
                    trackUi(TransactionUiElapse.AfterCardReading)
                    track(TransactionElapse.TransactionInitialization)
                    // cardPresent is set in the MAG, CHIP, CONTACTLESS and FALLBACK_CHIP branches.
                    // TIMEOUT and the else branch leave it unchanged.
                    cardReader.setCardPresent(true)
                    // The store-and-forward config is read again on every card read, and it is
                    // only used when the mode is STORE_AND_FORWARD.
                    val storeAndForwardConfig = configManager.storeAndForwardConfig()
                    // The === comparison works here because enum constants are singletons, so
                    // identity and equality give the same answer.
                    if (transactionProcessingMode === TransactionProcessingMode.STORE_AND_FORWARD) {
                        // Two limit checkers are built over safTransactionDatabase. One takes
                        // maxAmountPerBatch as the limit for the whole batch. The other takes the
                        // unwrapped maxAmountPerCard value and is keyed, as its name states, by
                        // PAN and currency. Unlike the chip and contactless variants, the
                        // magstripe variant takes no transactionData supplier.
                        asyncEventHandler.safRequestPaymentProcessingEvents(
                            AndroidDeviceIdentifier.getDevice(),
                            getSafTransactionDatabase(),
                            MaximumProcessedAmountChecker(
                                getSafTransactionDatabase(),
                                SafAmount.create(storeAndForwardConfig.maxAmountPerBatch.toLong())
                            ),
                            MaximumAmountProcessedByPanAndCurrencyChecker(
                                getSafTransactionDatabase(),
                                SafAmount.create(storeAndForwardConfig.maxAmountPerCard.value.toLong())
                            )
                        )
                    } else {
                        // The transactionData and PED arguments are lambdas, so they are evaluated
                        // only when the event code invokes them, not at this point. The PED
                        // supplier fetches the internal PED from the NeptuneLiteUser DAL using the
                        // application context.
                        asyncEventHandler.viscusRequestMagstripeProcessingEvents(
                                { transactionData },
                                { NeptuneLiteUser.getInstance().getDal(ApplicationProvider.getApplicationContext()).getPed(EPedType.INTERNAL) },
                                AndroidDeviceIdentifier.getDevice()
                        )
                    }
                    // The cast relies on readCard returning MagCardReaderData for the MAG state.
                    // The as-cast throws if it returns any other type.
                    emvBridge.processSwipeTransaction(data as MagCardReaderData)
                }
                CardReaderState.CHIP -> {
                    trackUi(TransactionUiElapse.AfterCardReading)
                    track(TransactionElapse.TransactionInitialization)

                    cardReader.setCardPresent(true)
                    val storeAndForwardConfig = configManager.storeAndForwardConfig()
                    if (transactionProcessingMode === TransactionProcessingMode.STORE_AND_FORWARD) {
                        asyncEventHandler.safRequestChipProcessingEvents(
                            AndroidDeviceIdentifier.getDevice(),
                            getSafTransactionDatabase(),
                            { transactionData },
                            MaximumProcessedAmountChecker(
                                getSafTransactionDatabase(),
                                SafAmount.create(storeAndForwardConfig.maxAmountPerBatch.toLong())
                            ),
                            MaximumAmountProcessedByPanAndCurrencyChecker(
                                getSafTransactionDatabase(),
                                SafAmount.create(storeAndForwardConfig.maxAmountPerCard.value.toLong())
                            )
                        )
                    } else {
                        asyncEventHandler.viscusRequestChipProcessingEvents(
                                { transactionData },
                                { NeptuneLiteUser.getInstance().getDal(ApplicationProvider.getApplicationContext()).getPed(EPedType.INTERNAL) },
                                AndroidDeviceIdentifier.getDevice()
                        )
                    }
                    // Chip data goes to processICC exactly as returned by readCard, with no cast.
                    emvBridge.processICC(data)
                }
                CardReaderState.CONTACTLESS -> {
                    trackUi(TransactionUiElapse.AfterCardReading)
                    track(TransactionElapse.TransactionInitialization)

                    cardReader.setCardPresent(true)
                    val storeAndForwardConfig = configManager.storeAndForwardConfig()
                    if (transactionProcessingMode === TransactionProcessingMode.STORE_AND_FORWARD) {
                        asyncEventHandler.safRequestContactlessProcessingEvents(
                            AndroidDeviceIdentifier.getDevice(),
                            getSafTransactionDatabase(),
                            { transactionData },
                            MaximumProcessedAmountChecker(
                                getSafTransactionDatabase(),
                                SafAmount.create(storeAndForwardConfig.maxAmountPerBatch.toLong())
                            ),
                            MaximumAmountProcessedByPanAndCurrencyChecker(
                                getSafTransactionDatabase(),
                                SafAmount.create(storeAndForwardConfig.maxAmountPerCard.value.toLong())
                            )
                        )
                    } else {
                        asyncEventHandler.viscusRequestContactlessProcessingEvents(
                                { transactionData },
                                { NeptuneLiteUser.getInstance().getDal(ApplicationProvider.getApplicationContext()).getPed(EPedType.INTERNAL) },
                                AndroidDeviceIdentifier.getDevice()
                        )
                    }
                    // Contactless data likewise goes to processNfc uncast.
                    emvBridge.processNfc(data)
                }
                CardReaderState.TIMEOUT -> {
                    // No timing marks are recorded and no request events are set up before the
                    // bridge handles the timeout.
                    emvBridge.timeoutTransaction()
                }
                CardReaderState.FALLBACK_CHIP -> {
                    cardReader.setCardPresent(true)
                    // The card is flagged present, but no timing marks or request events are set
                    // up. The bridge's chip-fallback handling takes over from here.
                    emvBridge.fallbackChipTransaction()
                }
                else -> {
                    // The else branch catches every state not named above. It records the same
                    // timing marks as a successful read, leaves cardPresent untouched and stops
                    // the transaction.
                    trackUi(TransactionUiElapse.AfterCardReading)
                    track(TransactionElapse.TransactionInitialization)
                    emvBridge.stopTransaction();
                }
            }
        }
    }
}

/*
 * Reads a payment card from the chip, contactless and magstripe readers chosen by bits of an
 * EReaderType, and waits for a card to be taken out. readCard(type, timeout) starts one polling
 * coroutine per selected reader, plus one that watches for the transaction being stopped. It
 * returns whichever finishes first and cancels the rest. The removal methods re-read the selected
 * readers in a loop, beeping and reporting "waiting for removal", until no card is found or the
 * time runs out.
 */
package com.braberix.api.paymentsdk.cardreader

import android.util.Log
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.Logger
import com.pax.dal.entity.EReaderType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import kotlin.experimental.and

class CardReader(var cardReaderProvider: CardReaderProvider, dispatcher: CoroutineDispatcher = Dispatchers.Default) {

    companion object {
        /**
         * Milliseconds to wait between re-reads while a card is still inserted during removal.
         */
        private const val REMOVE_CHIP_CARD_BEEP_INTERVAL = 1000
        /**
         * Milliseconds the removal loop may run before it gives up with TIMEOUT.
         */
        private const val BEEP_TIMEOUT = 12000

        private inline fun MutableList<Deferred<CardReaderData>>.addTaskIfReaderTypeMatches(type: EReaderType, expectedType: EReaderType, getDeferred: () -> Deferred<CardReaderData>) {
            // A task is added only when every bit of expectedType is also set in type, so a type
            // with several reader bits adds several tasks.
            if (type.eReaderType and expectedType.eReaderType == expectedType.eReaderType) {
                add(getDeferred())
            }
        }
    }

    /**
     * readCard and removeCard both run their work in this scope; it is created once and never
     * cancelled in this class.
     */
    private val cardReaderScope = CoroutineScope(dispatcher)

    /**
     * The getter and setter synchronize on the instance, so a value set on one thread is seen on
     * another; this class only stores and returns the flag.
     */
    @Synchronized
    fun isCardPresent(): Boolean {
        return isCardPresent
    }

    @Synchronized
    fun setCardPresent(cardPresent: Boolean) {
        isCardPresent = cardPresent
    }

    private var isCardPresent = false

    /**
     * Keep trying to read from the chip until we have data, if the coroutine is cancelled, `ensureActive` will throw an exception.
     */
    private fun CoroutineScope.pollChipRead() = async {
        // Starting at NODATA makes the loop read at least once; any other state, including an
        // error state, ends polling.
        var chipDataRead = CardReaderData(cardReaderState = CardReaderState.NODATA)
        while (chipDataRead.cardReaderState == CardReaderState.NODATA) {
            ensureActive()
            chipDataRead = cardReaderProvider.readChipCard()
            // Yielding lets the other polls and the select run, even on a single-threaded
            // dispatcher.
            yield()
        }
        chipDataRead
    }

    /**
     * Keep trying to read from the mag stripe until we have data, if the coroutine is cancelled, `ensureActive` will throw an exception.
     */
    private fun CoroutineScope.pollMag(): Deferred<CardReaderData> {
        return async {
            var magReadData = CardReaderData(cardReaderState = CardReaderState.NODATA)
            while (magReadData.cardReaderState == CardReaderState.NODATA) {
                ensureActive()
                magReadData = cardReaderProvider.readMagstripeCard()
                yield()
            }
            magReadData
        }
    }

    /**
     * Keep trying to read from the picc until we have data, if the coroutine is cancelled, `ensureActive` will throw an exception.
     */
    private fun CoroutineScope.pollPicc(): Deferred<CardReaderData> {
        return async {
            var contactlessCardData = CardReaderData(cardReaderState = CardReaderState.NODATA)
            while (contactlessCardData.cardReaderState == CardReaderState.NODATA) {
                ensureActive()
                contactlessCardData = readContactlessCard()
                // A multiple-card tap prompts the user and becomes NODATA, so polling goes on
                // until one card is presented.
                contactlessCardData = checkMultipleCardTap(contactlessCardData)
                yield()
            }
            contactlessCardData
        }
    }

    /**
     * Completes with [CardReaderState.STOPPED] once the transaction has been stopped, so that the card reading tasks
     * started alongside it can be cancelled.
     */
    private fun CoroutineScope.pollTransactionStatus(): Deferred<CardReaderData> {
        return async {
            // The stopped flag is checked every 300 ms, so a stop can take up to about that long
            // to end the read.
            while (!InstancesManager.transactionData.transactionStopped) {
                ensureActive()
                delay(300)
            }
            CardReaderData(cardReaderState = CardReaderState.STOPPED)
        }
    }

    private suspend fun readFirstCardSource(type: EReaderType, timeout: Long): CardReaderData {
        // When the time runs out, withTimeout cancels the block and throws
        // TimeoutCancellationException, which readCard turns into TIMEOUT.
        return withTimeout(timeout) {
            val tasks = mutableListOf<Deferred<CardReaderData>>()

            // add tasks depending on reader type;
            tasks.addTaskIfReaderTypeMatches(type, EReaderType.ICC) { pollChipRead() }
            tasks.addTaskIfReaderTypeMatches(type, EReaderType.PICC) { pollPicc() }
            tasks.addTaskIfReaderTypeMatches(type, EReaderType.MAG) { pollMag() }

            // always poll for transaction status;
            tasks.add(pollTransactionStatus())

            // the select returns the result of whichever task finishes first
            val firstAwaited = select<CardReaderData> {
                tasks.forEach { deferred ->
                    deferred.onAwait {
                        it
                    }
                }
            }

            // Losing polls stop at their next ensureActive or yield; cancelling the
            // already-completed winner has no effect.
            tasks.forEach {
                it.cancel()
            }
            firstAwaited
        }
    }

    /**
     * Only chip and contactless states count as inserted, and only when that reader's bit is in
     * type; a magstripe result always gives false.
     */
    internal fun checkCardInserted(type: EReaderType, cardReaderData: CardReaderData): Boolean {
        if (type.eReaderType and EReaderType.PICC.eReaderType == EReaderType.PICC.eReaderType) {
            if (cardReaderData.cardReaderState == CardReaderState.CONTACTLESS) {
                return true
            }
        }
        return if (type.eReaderType and EReaderType.ICC.eReaderType == EReaderType.ICC.eReaderType) {
            cardReaderData.cardReaderState == CardReaderState.CHIP
        } else false
    }

    fun checkIfChipCardIsInserted(): Boolean {
        val cardReaderData = readChipCard()
        return cardReaderData.cardReaderState == CardReaderState.CHIP
    }

    /**
     * Reports the multiple-card condition to the transaction status as a side effect before hiding
     * it as NODATA.
     */
    internal fun checkMultipleCardTap(cardReaderData: CardReaderData): CardReaderData {
        return if (cardReaderData.cardReaderState == CardReaderState.MULTIPLE_CARD_TAP_DETECTED) {
            InstancesManager.transactionStatus.presentOneCardOnly()
            CardReaderData(cardReaderState = CardReaderState.NODATA)
        } else {
            cardReaderData
        }
    }

    /**
     * Strictly greater: reaching exactly the end time still allows one more pass.
     */
    internal fun checkTimeout(currentTime: Long, time: Long): Boolean = currentTime > time

    fun close(reader: EReaderType?) {
        // A null reader throws NullPointerException here instead of reaching the provider.
        cardReaderProvider.close(reader!!)
    }

    fun open(reader: EReaderType?) {
        cardReaderProvider.open(reader!!)
    }

    suspend fun readCard(type: EReaderType, timeoutMillis: Long): CardReaderData {
        // Runs in cardReaderScope so the polling is tied to the reader's dispatcher, and returns a
        // timeout as TIMEOUT data instead of an exception.
        return cardReaderScope.async {
            try {
                readFirstCardSource(type, timeoutMillis)
            } catch (t: TimeoutCancellationException) {
                Logger.info("There was a cancellation due timeout")
                CardReaderData(CardReaderState.TIMEOUT)
            }
        }.await()
    }

    fun readChipCard(): CardReaderData {
        return cardReaderProvider.readChipCard()
    }

    fun readContactlessCard(): CardReaderData {
        return cardReaderProvider.readContactlessCard()
    }

    fun readMagstripeCard(): CardReaderData {
        return cardReaderProvider.readMagstripeCard()
    }

    suspend fun removeCard(beep: Boolean): CardReaderData {
        return removeCard(REMOVE_CHIP_CARD_BEEP_INTERVAL.toLong(), BEEP_TIMEOUT.toLong(), EReaderType.ICC_PICC, beep)
    }

    suspend fun removeCardPleaseSeePhone(): CardReaderData {
        // Two error beeps one second apart signal the cardholder before the usual removal loop,
        // which always beeps.
        cardReaderProvider.beepError()
        delay(1000)
        cardReaderProvider.beepError()
        return removeCard(REMOVE_CHIP_CARD_BEEP_INTERVAL.toLong(), BEEP_TIMEOUT.toLong(), EReaderType.ICC_PICC, true)
    }

    suspend fun removeChipCard(): CardReaderData {
        return removeCard(REMOVE_CHIP_CARD_BEEP_INTERVAL.toLong(), BEEP_TIMEOUT.toLong(), EReaderType.ICC, true)
    }

    suspend fun removeCard(interval: Long, timeout: Long, type: EReaderType, beep: Boolean): CardReaderData {
        return cardReaderScope.async {
            // Example: with timeout 12000 and interval 1000, a card that stays in is read about
            // twelve or thirteen times before TIMEOUT is returned.
            val endTime = System.currentTimeMillis() + timeout
            var result: CardReaderData
            // keep waiting while a card is still inserted, until it is removed or the timeout passes
            do {
                // The time is taken before the read, so a slow read does not itself trigger the
                // timeout on that pass.
                val currentTime = System.currentTimeMillis()
                // Uses the non-suspending sequential read, which checks each selected reader once.
                result = readCard(type)
                // The timeout is checked before presence, so an expired loop returns TIMEOUT even
                // if the card is still inserted.
                if (checkTimeout(currentTime, endTime)) {
                    result = CardReaderData(CardReaderState.TIMEOUT)
                    Log.i("removeChipCard", "timeout")
                    break
                } else if (checkCardInserted(type, result)) {
                    if (beep) {
                        cardReaderProvider.beepError()
                    }
                    InstancesManager.transactionStatus.waitingForCardRemoval()
                    delay(interval)
                } else {
                    // No chip or contactless card was found, so the last read result (NODATA or a
                    // magstripe state) is returned.
                    break
                }
            } while (true)
            return@async result
        }.await()
    }

    /**
     * Checks the readers in the fixed order chip, contactless, magstripe and returns the first
     * non-NODATA result. A multiple-card tap becomes NODATA and falls through to the magstripe
     * check.
     */
    fun readCard(type: EReaderType): CardReaderData {
        var cardDataRead = CardReaderData(cardReaderState = CardReaderState.NODATA)
        if (type.eReaderType and EReaderType.ICC.eReaderType == EReaderType.ICC.eReaderType) {
            cardDataRead = cardReaderProvider.readChipCard()
            if (cardDataRead.cardReaderState != CardReaderState.NODATA) {
                return cardDataRead
            }
        }
        if (type.eReaderType and EReaderType.PICC.eReaderType == EReaderType.PICC.eReaderType) {
            cardDataRead = readContactlessCard()
            cardDataRead = checkMultipleCardTap(cardDataRead)
            if (cardDataRead.cardReaderState != CardReaderState.NODATA) {
                return cardDataRead
            }
        }
        if (type.eReaderType and EReaderType.MAG.eReaderType == EReaderType.MAG.eReaderType) {
            cardDataRead = cardReaderProvider.readMagstripeCard()
            if (cardDataRead.cardReaderState != CardReaderState.NODATA) {
                return cardDataRead
            }
        }
        // Reached only when every selected reader gave NODATA, or when no reader bit matched.
        return cardDataRead
    }
}

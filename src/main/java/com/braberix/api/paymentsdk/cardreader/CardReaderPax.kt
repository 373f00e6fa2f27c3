/*
 * Drives the terminal's magstripe, contact chip and contactless readers through
 * InstancesManager.getDal(). open prepares all three and marks the reader as opened. The three
 * read methods each poll one interface and return a CardReaderData state, and close releases
 * everything. Every hardware call is made while holding hardwareLock, so polls, beeps, open and
 * close from different threads never overlap. Reads return READER_NOT_OPEN before open, and NODATA
 * when there is no card or a device exception occurs. Repeated log lines during polling are
 * suppressed, and that suppression resets on every open.
 */
package com.braberix.api.paymentsdk.cardreader

import android.content.Context
import android.os.Looper
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLights
import com.braberix.api.paymentsdk.emv.pax.ctls.ContactlessLightsState
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.CryptoMessage
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.tlv.TlvTag
import com.braberix.api.shared.tlv.TlvTagValue
import com.braberix.api.shared.tlv.Track2Data
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage
import com.pax.dal.entity.EBeepMode
import com.pax.dal.entity.EDetectMode
import com.pax.dal.entity.EPiccType
import com.pax.dal.entity.EReaderType
import com.pax.dal.exceptions.EPiccDevException
import com.pax.dal.exceptions.IccDevException
import com.pax.dal.exceptions.MagDevException
import com.pax.dal.exceptions.PiccDevException

internal class CardReaderPax : CardReaderProvider {
    /**
     * Only open sets this to true and only close sets it to false; every read checks it first.
     */
    override var readerOpened = false
        internal set

    /**
     * Shared monitor for beepError, open, close and all three reads.
     */
    private val hardwareLock = Any()

    /**
     * Used by open and readChipCard. It starts at SLOT_ICC and is never reassigned in this class.
     */
    private var iccSlot: Byte = SLOT_ICC

    /**
     * Null means nothing has been reported since the last open, so the first failure after open is
     * always logged.
     */
    private var lastReportedMagstripeFailure: String? = null

    private var lastReportedChipDetection: Boolean? = null

    /**
     * Logs only when the result changes. For example, polls returning false, false, true, true log
     * false once and then true once.
     */
    private fun reportChipDetectionIfChanged(detected: Boolean) {
        if (detected == lastReportedChipDetection) return
        lastReportedChipDetection = detected
        Logger.info("readChipCard -> card detected: $detected")
    }

    /**
     * Logs a message only if it differs from the last one logged. For example, errors A, A, B, A
     * log A, B, A.
     */
    private fun reportMagstripeFailureIfNew(message: String) {
        if (message == lastReportedMagstripeFailure) return
        lastReportedMagstripeFailure = message
        Logger.error(message)
    }

    override fun beepError() {
        synchronized(hardwareLock) {
            InstancesManager.getDal().sys.beep(EBeepMode.FREQUENCE_LEVEL_3, 200)
        }
    }

    /**
     * Each device is closed in its own try, so a failure on one is logged and does not stop the
     * others. readerOpened becomes false even when some closes fail.
     */
    override fun close(reader: EReaderType) {
        synchronized(hardwareLock) {
            if (!readerOpened) {
                Logger.info("The reader has already been closed")
                return
            }

            try {
                InstancesManager.getDal().mag.close()
            } catch (e: MagDevException) {
                Logger.error(e)
            }
            try {
                InstancesManager.getDal().icc.close(SLOT_ICC)
            } catch (e: IccDevException) {
                Logger.error(e)
            }
            try {
                InstancesManager.getDal().getPicc(EPiccType.INTERNAL).close()
            } catch (e: PiccDevException) {
                Logger.error(e)
            }
            readerOpened = false
            Logger.info("Reader closed")
        }
    }

    /**
     * The !! throws if the application context is null. The resulting DukptMessage is handed to
     * Track2Data in readMagstripeCard.
     */
    fun getCryptoMesssage(): CryptoMessage {
        val applicationContext: Context = ApplicationProvider.getApplicationContext()!!
        val cryptoLibraryState: CryptoLibraryState = InstancesManager.cryptoProvider
        val terminalType: TerminalType = AndroidDeviceIdentifier.getDevice()
        return DukptMessage(applicationContext, cryptoLibraryState, terminalType)
    }

    /**
     * A second open is a no-op. Each device is closed before it is reopened, and its errors are
     * logged rather than thrown, so readerOpened becomes true even if a device failed. The chip
     * slot is only closed here; it is not opened.
     */
    override fun open(reader: EReaderType) {
        synchronized(hardwareLock) {
            Logger.info("CardReaderPax -> open")
            if (readerOpened) {
                Logger.info("The reader has already been opened")
            } else {
                try {
                    InstancesManager.getDal().mag.close()
                    InstancesManager.getDal().mag.open()
                    InstancesManager.getDal().mag.reset()
                } catch (e: MagDevException) {
                    Logger.error(e)
                }
                try {
                    InstancesManager.getDal().getPicc(EPiccType.INTERNAL).close()
                    InstancesManager.getDal().getPicc(EPiccType.INTERNAL).open()
                } catch (e: PiccDevException) {
                    Logger.error(e)
                }
                try {
                    InstancesManager.getDal().icc.close(iccSlot)
                } catch (e: IccDevException) {
                    Logger.error(e)
                }
                // Clearing both values makes the first poll result after each open get logged
                // again.
                lastReportedMagstripeFailure = null
                lastReportedChipDetection = null
                readerOpened = true
            }
        }
    }

    /**
     * A device exception is logged and gives NODATA, the same result as no card being present.
     */
    override fun readChipCard(): CardReaderData {
        synchronized(hardwareLock) {
            if (!readerOpened) {
                return CardReaderData(CardReaderState.READER_NOT_OPEN)
            }
            try {
                // Detect Card
                val cardDetected = InstancesManager.getDal().icc.detect(iccSlot)
                reportChipDetectionIfChanged(cardDetected)
                if (cardDetected) {
                    InstancesManager.getDal().getPicc(EPiccType.INTERNAL).close()
                    Logger.info("Chip Card Detected")
                    return CardReaderData(CardReaderState.CHIP)
                }
            } catch (e: IccDevException) {
                Logger.error("readChipCard -> ${e.localizedMessage}")
            } catch (e: PiccDevException) {
                Logger.error("readChipCard -> ${e.localizedMessage}")
            }
            return CardReaderData(CardReaderState.NODATA)
        }
    }

    /**
     * A non-null result from detect means a card answered. A too-many-cards error gives
     * MULTIPLE_CARD_TAP_DETECTED, and any other PiccDevException gives NODATA.
     */
    override fun readContactlessCard(): CardReaderData {
        synchronized(hardwareLock) {
            if (!readerOpened) {
                return CardReaderData(CardReaderState.READER_NOT_OPEN)
            }
            try {
                // Detect Card
                val atr = InstancesManager
                    .getDal()
                    .getPicc(EPiccType.INTERNAL).detect(EDetectMode.EMV_AB)
                if (atr != null) {
                    try {
                        // Ensure this thread has a Looper
                        Looper.prepare()
                    } catch (e: Exception) {
                        // Looper.prepare throws when the thread already has a Looper, which
                        // happens on every poll after the first on the same thread.
                        Logger.debug("Looper already created for UI can ignore this error")
                    }
                    // The !! throws if no ContactlessLights instance is available.
                    val contactlessLights = ContactlessLights.getInstance()!!
                    contactlessLights.showContactlessLights(ContactlessLightsState.SECOND_LED)
                    return CardReaderData(CardReaderState.CONTACTLESS)
                }
            } catch (exception: PiccDevException) {
                Logger.error("Exception during polling ${exception.message}")

                if (exception
                        .errCode == EPiccDevException.PICC_ERR_CARD_TOO_MANY
                        .errCodeFromBasement
                ) {
                    return CardReaderData(CardReaderState.MULTIPLE_CARD_TAP_DETECTED)
                }
            }
            return CardReaderData(CardReaderState.NODATA)
        }
    }

    /**
     * Card data is returned only when the stripe reports a swipe and track 2 is non-empty. For
     * example, a swipe with an empty track 2 gives NODATA. Before the tags are built, the mag
     * device is reset and the contactless device is closed.
     */
    override fun readMagstripeCard(): CardReaderData {
        synchronized(hardwareLock) {
            if (!readerOpened) {
                return CardReaderData(CardReaderState.READER_NOT_OPEN)
            }
            return try {
                if (InstancesManager.getDal().mag.isSwiped) {
                    val data = InstancesManager.getDal().mag.read()
                    if (data.track2 != "") {
                        val tlvTags = mutableListOf<TlvTag>()
                        Logger.info("CardReaderPax -> Track2Data readed")
                        InstancesManager.getDal().mag.reset()
                        InstancesManager.getDal().getPicc(EPiccType.INTERNAL).close()
                        tlvTags.add(TlvTagValue(EmvTag.TAG_TRACK_ONE_DATA, data.track1.toByteArray(charset = Charsets.UTF_8)))
                        // Track 2 is wrapped together with a new message from getCryptoMesssage
                        // instead of being stored as a plain TlvTagValue like track 1.
                        tlvTags.add(Track2Data(data.track2, getCryptoMesssage()))
                        return MagCardReaderData(CardDetails(tlvTags))
                    }
                }
                CardReaderData(CardReaderState.NODATA)
            } catch (mag: MagDevException) {
                reportMagstripeFailureIfNew("readMagstripeCard -> ${mag.message}")
                CardReaderData(CardReaderState.NODATA)
            } catch (piccDev: PiccDevException) {
                reportMagstripeFailureIfNew("readMagstripeCard -> ${piccDev.message}")
                CardReaderData(CardReaderState.NODATA)
            }
        }
    }

    companion object {
        /**
         * Initial value of iccSlot, and the slot that close always uses.
         */
        private const val SLOT_ICC: Byte = 0
    }
}

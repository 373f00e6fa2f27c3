/*
 * Turns transaction and update events into StatusInfo objects and delivers them to the
 * EventHandler delegate, together with the current Android device. Each public event method picks
 * a status and one or more I18nStrings keys, then funnels into sendStatusInfo, which translates
 * the message for the current locale and for every locale configured in multiLanguageDisplay.
 * sendStatusInfoString is the single exit point: it fills in card language, cancel permission and
 * device status, logs the object as JSON and calls the delegate. Some events hand this work to
 * executorService and may also update the progress dialog. Others run on the caller's thread and
 * reach the delegate before returning.
 */
package com.braberix.api.paymentsdk.emv

import com.braberix.api.paymentsdk.Constants
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.service.ThreadPoolExecutorService
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.DeviceStatusHelper
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.i18n.SupportedLocales
import java.math.BigInteger

/**
 * delegate receives every status built here. executorService runs the event methods that must not
 * block their caller.
 */
class TransactionStatus(private val delegate: EventHandler, private val executorService: ThreadPoolExecutorService) :
    Constants() {


    /**
     * Like most card and PIN events below, this queues the send on executorService instead of
     * running it inline.
     */
    fun applicationConfirmation() {
        executorService.execute { sendStatusInfo(StatusInfo.Status.ApplicationConfirmation, listOf(I18nStrings.STATUS_MSG_APPLICATION_CONFIRMATION)) }
    }

    fun applicationSelection() {
        executorService.execute { sendStatusInfo(StatusInfo.Status.ApplicationSelection, listOf(I18nStrings.STATUS_MSG_APPLICATION_SELECTION)) }
    }

    fun automaticPrintingStarted() {
        executorService.execute { sendStatusInfo(StatusInfo.Status.AutomaticPrintingStarted, listOf(I18nStrings.STATUS_MSG_AUTOMATIC_PRINTING_STARTED)) }
    }

    fun cancelOperationNotAllowed() {
        executorService.execute { sendStatusInfo(StatusInfo.Status.CancelOperationNotAllowed, listOf(I18nStrings.UNABLE_TO_EXECUTE_CANCEL_OPERATION)) }
    }

    /**
     * Reports the WaitingHostSend status with cancel text, then changes the progress dialog to the
     * server-connecting message.
     */
    fun cancellingTransaction() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.WaitingHostSend, listOf(I18nStrings.TEXT_TXN_CANCEL))
            Utils.setProgressDialogMessage(I18n.translate(I18nStrings.SERVER_CONNECTING))
        }
    }

    /**
     * Runs inline and is one of the few events sent with cancelAllowed set to true.
     */
    fun cardCancelled() {
        sendStatusInfo(StatusInfo.Status.CardCancelled, listOf(I18nStrings.STATUS_MSG_CARD_CANCELLED), true)
    }

    /**
     * The delegate gets the generic card-processing text, while the progress dialog shows the
     * chip-card detection text.
     */
    fun cardInserted() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.CardInserted, listOf(I18nStrings.TEXT_CARD_PROCESSING))
            Utils.setProgressDialogMessage(I18n.translate(I18nStrings.TEXT_DETECTING_IC_CARD))
        }
    }

    fun cardReaderError() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.CardReaderError, listOf(I18nStrings.STATUS_MSG_CARD_READER_ERROR))
        }
    }

    /**
     * Runs inline on the caller's thread, unlike the queued card events around it.
     */
    fun cardRemoved() {
        sendStatusInfo(StatusInfo.Status.CardRemoved, listOf(I18nStrings.TXT_CARD_REMOVED))
    }

    fun cardTapped() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.CardTapped, listOf(I18nStrings.TEXT_DETECTING_NFC_CARD))
            Utils.setProgressDialogMessage(I18n.translate(I18nStrings.TEXT_DETECTING_NFC_CARD))
        }
    }

    fun iccCardSwiped() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.IccCardSwiped, listOf(I18nStrings.TEXT_CARD_PROCESSING))
            Utils.setProgressDialogMessage(I18n.translate(I18nStrings.TEXT_DETECTING_MAG_CARD))
        }
    }

    fun initialisationComplete() {
        sendStatusInfo(StatusInfo.Status.InitialisationComplete, listOf(I18nStrings.STATUS_MSG_INITIALISATION_COMPLETE))
    }

    fun inputTimeout() {
        sendStatusInfo(StatusInfo.Status.InputTimeout, listOf(I18nStrings.STATUS_MSG_INPUT_TIMEOUT))
    }

    /**
     * Takes a raw String key, so it goes through the String overload of sendStatusInfo rather than
     * the I18nStrings list overload.
     */
    fun installSoftwareFailed(messageKey: String) {
        sendStatusInfo(StatusInfo.Status.InstallSoftwareFailed, messageKey)
    }

    fun installSoftwareFinished(messageKey: I18nStrings) {
        sendStatusInfo(StatusInfo.Status.InstallSoftwareFinished, listOf(messageKey))
    }

    fun installSoftwareStarted() {
        sendStatusInfo(StatusInfo.Status.InstallSoftwareStarted, listOf(I18nStrings.UPDATE_STARTED))
    }

    fun invalidPinLength() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.InvalidPinLength, listOf(I18nStrings.TEXT_ENTER_VALID_PIN))
        }
    }

    fun lastOfflinePinAttempt() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.OfflinePinLastAttempt, listOf(I18nStrings.TEXT_OFFLINE_PIN_LAST_ATTEMPT))
        }
    }

    fun notInitialised() {
        sendStatusInfo(StatusInfo.Status.NotInitialised, listOf(I18nStrings.STATUS_MSG_NOT_INITIALISED))
    }

    fun notInitialised(messageKey: I18nStrings) {
        sendStatusInfo(StatusInfo.Status.NotInitialised, listOf(messageKey))
    }

    fun offlinePinAttempt() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.OfflinePinAttempt, listOf(I18nStrings.TEXT_OFFLINE_PIN_ATTEMPT))
        }
    }

    fun paymentCodeSelection() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.PaymentCodeSelection, listOf(I18nStrings.STATUS_MSG_PAYMENT_CODE_SELECTION))
        }
    }

    fun pinInput() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.PinInput, listOf(I18nStrings.STATUS_MSG_PIN_INPUT))
        }
    }

    fun pinInputCompleted() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.PinInputCompleted, listOf(I18nStrings.STATUS_MSG_PIN_INPUT_COMPLETED))
        }
    }

    /**
     * Reuses the WaitingForCard status with a different message, so it is queued and allows
     * cancel.
     */
    fun presentOneCardOnly() {
        waitingForCard(I18nStrings.STATUS_MSG_PRESENT_ONE_CARD_ONLY)
    }

    fun processingSignature() {
        sendStatusInfo(StatusInfo.Status.ProcessingSignature, listOf(I18nStrings.PROCESSING_SIGNATURE))
    }

    /**
     * Same path as presentOneCardOnly: a WaitingForCard status carrying the caller's message key.
     */
    fun reStartTxn(message: I18nStrings) {
        waitingForCard(message)
    }

    fun removeCard() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.RemoveCard, listOf(I18nStrings.TXT_REMOVE_CARD))
            Utils.setProgressDialogMessage(I18n.translate(I18nStrings.TXT_REMOVE_CARD))
        }
    }

    /**
     * Uses the enum constant's name as the translation key.
     */
    private fun sendStatusInfo(status: StatusInfo.Status, cancelAllowed: Boolean) {
        sendStatusInfo(status, status.name, cancelAllowed)
    }

    // Besides the current locale's message, translates into every configured display locale
    internal fun sendStatusInfo(status: StatusInfo.Status, key: String, cancelAllowed: Boolean = false) {
        // This is the primary message, translated for the locale I18n currently uses.
        val message = I18n.translate(key)
        val multiLanguageMessages = HashMap<SupportedLocales, String>()
        // Copied to a mutable list so the current locale can be appended without changing the
        // config's own list.
        val locale = InstancesManager.configManager.generalConfig().getMultiLanguageDisplay().locale.toMutableList()
        if (locale.isNotEmpty()) {
            // Keeps the current locale in the map whenever any display locale is configured. With
            // the configured locales empty, nothing is added and the map stays empty.
            if (!locale.contains(I18n.locale.toString())) {
                locale.add(I18n.locale.toString())
            }
            // Codes that SupportedLocales.fromString maps to the same constant overwrite each
            // other, so the later code's translation wins.
            locale.forEach { code ->
                multiLanguageMessages[SupportedLocales.fromString(code)] = I18n.translate(key, code)
            }
        }
        sendStatusInfoString(status, message, multiLanguageMessages, cancelAllowed)
    }

    /**
     * All event methods end here. messages is attached only when it holds more than one locale.
     */
    internal fun sendStatusInfoString(status: StatusInfo.Status, message: String, messages: Map<SupportedLocales, String>, cancelAllowed: Boolean = false) {

        val statusInfo = StatusInfo()
        statusInfo.status = status
        // Reset first, so cardLanguage is set only while card language preferences are applied.
        statusInfo.cardLanguage = null
        if (InstancesManager.cardLanguagePref.isCardLanguagePreferencesApplied) {
            statusInfo.cardLanguage = SupportedLocales.fromString(InstancesManager.cardLanguagePref.cardLanguage)
        }
        statusInfo.message = message
        statusInfo.isCancelAllowed = cancelAllowed
        // Takes a fresh device status snapshot for every event, so each StatusInfo carries the
        // state at send time.
        statusInfo.deviceStatus = DeviceStatusHelper.createDeviceStatusFromMap(AppInfoUtil.getDeviceStatus())
        // Suppose the config lists only the current locale: the map has one entry and
        // multiLanguageMessages is left unset. Suppose it lists locale A while the current locale
        // is B: B is appended, the map has two entries and is attached.
        if (messages.size > 1) statusInfo.multiLanguageMessages = messages
        // The JSON form is only used for the log line. The delegate receives the StatusInfo object
        // itself.
        val json = ConverterUtil.convertToJSON(statusInfo)
        Logger.info("Current transaction status: ${status.name} object: $json")
        delegate.currentTransactionStatus(statusInfo, Utils.getCurrentAndroidDevice())
    }

    /**
     * The tip's decimal string is passed as the translation key through the String overload.
     */
    fun tipEntered(tip: BigInteger) {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.TipEntered, tip.toString())
        }
    }

    fun transactionLimitExceeds() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.TransactionAmountExceedsLimit, listOf(I18nStrings.TRANSACTION_LIMIT_EXCEEDS))
            Utils.setProgressDialogMessage(I18n.translate(I18nStrings.TRANSACTION_LIMIT_EXCEEDS))
        }
    }

    /**
     * Each translation is followed by a newline, including the last one. For keys [A, B], the
     * result is A's text, a newline, B's text and a final newline.
     */
    internal fun translateMultipleKeys(keys: List<I18nStrings>, locale: String): String {
        var message = ""
        keys.forEach { message += I18n.translate(it, locale) + "\n" }
        return message
    }

    /**
     * Same joining as the overload above, but in the current I18n locale.
     */
    internal fun translateMultipleKeys(keys: List<I18nStrings>): String {
        var message = ""
        keys.forEach { message += I18n.translate(it) + "\n" }
        return message
    }

    fun unsupportedCurrency() {
        sendStatusInfo(StatusInfo.Status.UnsupportedCurrency, listOf(I18nStrings.STATUS_MSG_UNSUPPORTED_CURRENCY))
    }

    /**
     * The dialog is dismissed only after the status has been delivered, because both steps run in
     * order inside the same queued task.
     */
    fun updateConfigFailed(messageKey: I18nStrings) {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.UpdateConfigFailed, listOf(messageKey))
            Utils.dismissProgressDialog()
        }
    }

    /**
     * Same order as updateConfigFailed: send the status, then dismiss the dialog, in one queued
     * task.
     */
    fun updateConfigFinished(messageKey: I18nStrings) {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.UpdateConfigFinished, listOf(messageKey))
            Utils.dismissProgressDialog()
        }
    }

    fun updateConfigStarted() {
        sendStatusInfo(StatusInfo.Status.UpdateConfigStarted, listOf(I18nStrings.UPDATE_STARTED))
    }

    fun updateFailed(messages: List<I18nStrings>) {
        sendStatusInfo(StatusInfo.Status.UpdateFailed, messages)
    }

    fun updateFailed(messages: I18nStrings) {
        sendStatusInfo(StatusInfo.Status.UpdateFailed, listOf(messages))
    }

    fun updateFinished(messageKey: I18nStrings) {
        sendStatusInfo(StatusInfo.Status.UpdateFinished, listOf(messageKey))
    }

    /**
     * The translated UPDATE_PROGRESS text is used as a String.format template with percentage as
     * its argument. This is done once for the current locale and once for each display locale,
     * instead of going through sendStatusInfo.
     */
    fun updateProgress(percentage: String?) {

        val message = String.format(I18n.translate(I18nStrings.UPDATE_PROGRESS), percentage)
        // Uses the same rules as sendStatusInfo to build the locale list: the current locale is
        // added only when the configured list is non-empty.
        val locale = InstancesManager.configManager.generalConfig().getMultiLanguageDisplay().locale.toMutableList()
        val messages = HashMap<SupportedLocales, String>()
        if (locale.isNotEmpty()) {
            if (!locale.contains(I18n.locale.toString())) {
                locale.add(I18n.locale.toString())
            }
            locale.forEach {
                messages[SupportedLocales.fromString(it)] = String.format(I18n.translate(I18nStrings.UPDATE_PROGRESS, it), percentage)
            }
        }
        sendStatusInfoString(StatusInfo.Status.UpdateProgress, message, messages)
    }

    fun updateSoftwareFailed(messageKey: I18nStrings) {
        sendStatusInfo(StatusInfo.Status.UpdateSoftwareFailed, listOf(messageKey))
    }

    fun updateSoftwareFinished(messageKey: I18nStrings) {
        sendStatusInfo(StatusInfo.Status.UpdateSoftwareFinished, listOf(messageKey))
    }

    fun updateSoftwareStarted() {
        sendStatusInfo(StatusInfo.Status.UpdateSoftwareStarted, listOf(I18nStrings.UPDATE_STARTED))
    }

    fun updateStarted() {
        sendStatusInfo(StatusInfo.Status.UpdateStarted, listOf(I18nStrings.UPDATE_STARTED))
    }

    fun userCancelled() {
        sendStatusInfo(StatusInfo.Status.UserCancelled, listOf(I18nStrings.STATUS_MSG_USER_CANCELLED))
    }

    /**
     * The default prompt is TXT_INSERT_CARD. Every waitingForCard variant ends in the queued
     * overload that takes a message key.
     */
    fun waitingForCard() {
        waitingForCard(I18nStrings.TXT_INSERT_CARD)
    }

    fun waitingForCardRemoval() {
        sendStatusInfo(StatusInfo.Status.WaitingForCardRemoval, listOf(I18nStrings.TXT_REMOVE_CARD))
    }

    fun waitingForSignature() {
        sendStatusInfo(StatusInfo.Status.WaitingSignature, listOf(I18nStrings.STATUS_MSG_WAITING_FOR_SIGNATURE))
    }

    /**
     * The delegate and the progress dialog both get the transaction-response text.
     */
    fun waitingHostReceive() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.WaitingHostReceive, listOf(I18nStrings.PROCESSING_TRANSACTION_RESPONSE))
            Utils.setProgressDialogMessage(I18n.translate(I18nStrings.PROCESSING_TRANSACTION_RESPONSE))
        }
    }

    /**
     * The delegate gets the processing text, while the dialog shows the server-connecting text.
     */
    fun waitingHostSend() {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.WaitingHostSend, listOf(I18nStrings.PROCESSING_TRANSACTION))
            Utils.setProgressDialogMessage(I18n.translate(I18nStrings.SERVER_CONNECTING))
        }
    }

    /**
     * WaitingForCard is always sent with cancelAllowed set to true, and the dialog shows the same
     * prompt that was sent.
     */
    fun waitingForCard(i18nString: I18nStrings) {
        executorService.execute {
            sendStatusInfo(StatusInfo.Status.WaitingForCard, listOf(i18nString), true)
            Utils.setProgressDialogMessage(I18n.translate(i18nString))
        }
    }

    /**
     * keys must not be empty, because keys.first() throws on an empty list. A single key is
     * translated directly, while several keys are joined by translateMultipleKeys.
     */
    internal fun sendStatusInfo(status: StatusInfo.Status, keys: List<I18nStrings>, cancelAllowed: Boolean = false) {
        val message = if ((keys.size > 1)) translateMultipleKeys(keys) else I18n.translate(keys.first())
        val multiLanguageMessages = HashMap<SupportedLocales, String>()
        val locale = InstancesManager.configManager.generalConfig().getMultiLanguageDisplay().locale.toMutableList()
        if (locale.isNotEmpty()) {
            if (!locale.contains(I18n.locale.toString())) {
                locale.add(I18n.locale.toString())
            }
            locale.forEach {
                // Each config code is converted to SupportedLocales and back to a string before
                // translating, so the translation uses the same form as the map key.
                val language = SupportedLocales.fromString(it).toString()
                // The single-key or multi-key choice matches the one used for the primary message,
                // so every locale's text has the same line structure.
                val translatedMessage = if ((keys.size > 1)) translateMultipleKeys(keys, language) else I18n.translate(keys.first(), language)
                multiLanguageMessages[SupportedLocales.fromString(it)] = translatedMessage
            }
        }
        sendStatusInfoString(status, message, multiLanguageMessages, cancelAllowed)
    }
}

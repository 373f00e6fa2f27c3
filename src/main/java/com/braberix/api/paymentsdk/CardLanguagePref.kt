/*
 * Tracks which language the terminal shows during a card transaction, switches the shared I18n
 * locale to it and keeps the earlier language so it can be restored. The language comes from one
 * of two places: a menu the cardholder picks from, used for flash cards when a locale list is
 * configured, or the card's language preference field, which is split into two-letter codes and
 * matched against the supported languages. isCardLanguagePreferencesApplied guards both paths, so
 * only the first one to apply takes effect until resetLanguagePref clears the flag and restores
 * deviceLanguage.
 */
package com.braberix.api.paymentsdk

import android.app.Activity
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.callback.UserDialogListnerImpl
import com.braberix.api.paymentsdk.dialogs.CustomAlertDialog
import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder
import com.braberix.api.paymentsdk.tlv.BraberixTag
import com.braberix.api.paymentsdk.tlv.BraberixTlv
import com.braberix.api.paymentsdk.tlv.TlvUtil
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.SupportedLocales
import kotlinx.coroutines.runBlocking
import java.util.Arrays
import kotlin.coroutines.suspendCoroutine

class CardLanguagePref {
    /**
     * Only this module sets it; while it is true, both selection paths do nothing.
     */
    var isCardLanguagePreferencesApplied = false
        internal set
    /**
     * Tag bytes under which the card's raw language preference field is wrapped as TLV before its
     * text is read.
     */
    val tagLanguagePref: ByteArray = byteArrayOf(0x5F.toByte(), 0x2D.toByte())

    /**
     * Language that resetLanguagePref restores; it is captured before the locale is switched to a
     * card language.
     */
    var deviceLanguage: String = I18n.locale.toString()
        private set
    var cardLanguage: String = deviceLanguage
        private set

    /**
     * Selecting language option
     */

    fun checkAndDisplayMultiLanguageMenuSelection(): Result<Unit> {
        // A missing card or AID counts as not a flash card, so the menu is skipped.
        val isFlash = InstancesManager.transactionData.cardDetails?.aid?.isFlashCard() ?: false
        return if (!isCardLanguagePreferencesApplied && isFlash) {
            // With no configured locales there is nothing to offer, so both languages are
            // re-synced to the current locale and the flag stays false.
            if (localeList.isEmpty()) {
                cardLanguage = I18n.locale.toString()
                deviceLanguage = cardLanguage
                isCardLanguagePreferencesApplied = false
                Result.Success(Unit)
            } else {
                val currentActivity = activity
                val displayLanguageMenuResult = if (currentActivity != null) {
                    // Blocks the calling thread until the dialog's listener resumes the
                    // continuation; called from the UI thread, it would block the thread the
                    // dialog needs to show itself and report the choice.
                    runBlocking { getCardLanguage(currentActivity) }
                } else {
                    Result.Error(Exception("No current activity"))
                }
                val chosenLocale = when (displayLanguageMenuResult) {
                    is Result.Success -> displayLanguageMenuResult.data as String
                    is Result.Error -> return Result.Error(displayLanguageMenuResult.exception)
                }

                // cardLanguage keeps only the language part of the chosen locale, while
                // deviceLanguage saves the locale active before the menu, so a later reset
                // returns to it.
                cardLanguage = I18n.stringToLocale(chosenLocale).language
                isCardLanguagePreferencesApplied = true
                deviceLanguage = I18n.locale.toString()
                I18n.setLanguage(cardLanguage)
                EventHandler.getInstance().cardLanguage(SupportedLocales.fromString(cardLanguage))
                Logger.info("Language selected (multiLanguage): $cardLanguage")
                Result.Success(Unit)
            }
        } else {
            Result.Success(Unit)
        }
    }

    internal val activity: Activity?
        get() = ActivityProvider.getCurrentActivity()

    /**
     * Prompts the user with the list of the available languages,
     * allowing him to select from them.
     */
    internal suspend fun getCardLanguage(currentActivity: Activity): Result<Any> = suspendCoroutine { continuation ->
        currentActivity.runOnUiThread {
            CustomAlertDialog(currentActivity, UserDialogListnerImpl(continuation)).promptMultiLanguageMenu()
        }
    }

    /**
     * Loads and returns the languages available from configuration.
     *
     * @return the languages available as a list.
     */
    internal val localeList: List<String>
        get() = InstancesManager.configManager.generalConfig().getMultiLanguageDisplay().locale

    /**
     * Resets the language preferences back to the device's standard.
     */
    fun resetLanguagePref() {
        // If a card language was applied, the saved deviceLanguage is reinstated; otherwise both
        // fields are only re-synced to whatever locale is current.
        if (isCardLanguagePreferencesApplied) {
            I18n.setLanguage(deviceLanguage)
            cardLanguage = deviceLanguage
            isCardLanguagePreferencesApplied = false
            Logger.info("Reset card language pref: $cardLanguage")
        } else {
            cardLanguage = I18n.locale.toString()
            deviceLanguage = cardLanguage
        }
    }

    /**
     * Applies the card's Language Preferences.
     *
     * @param language the language codes, two characters each.
     */
    fun setLanguagePref(language: String?) {
        if (!isCardLanguagePreferencesApplied) {
            if (language != null && !language.isEmpty()) {
                Logger.info("Setting Card Language Preference = $language")
                // The lookbehind on \G splits the string into consecutive two-character chunks, so
                // "enfrde" gives en, fr, de, and an odd length leaves a short tail, so "enf" gives
                // en, f.
                val languageCodes = language.split("(?<=\\G.{2})".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val list = Arrays.asList(*languageCodes)
                // The flag becomes true only when I18n accepts the list; cardLanguage is set to
                // the closest match either way, but the locale changes only when the list is
                // supported.
                isCardLanguagePreferencesApplied = I18n.checkIfLanguageIsSupported(list)
                Logger.info("Card Language is Supported = $isCardLanguagePreferencesApplied")
                cardLanguage = I18n.getClosestLanguage(list)
                if (isCardLanguagePreferencesApplied) {
                    // The current locale is saved before switching so that resetLanguagePref can
                    // return to it.
                    deviceLanguage = I18n.locale.toString()
                    I18n.setLanguage(cardLanguage)
                    EventHandler.getInstance().cardLanguage(SupportedLocales.fromString(cardLanguage))
                    Logger.info("Card language pref: $cardLanguage")
                }
            } else {
                cardLanguage = I18n.locale.toString()
                deviceLanguage = cardLanguage
                isCardLanguagePreferencesApplied = false
            }
        }
    }

    fun setLanguagePref() {
        // Passes a newly built CardDetailsBuilder instead of the default taken from
        // InstancesManager.
        setLanguagePref(CardDetailsBuilder())
    }

    /**
     * Extracts the Language Preferences tag from the EMV data, and encodes it to TLV,
     * and calls setLanguagePref above.
     */
    fun setLanguagePref(cardDetailsBuilder: CardDetailsBuilder? = InstancesManager.cardDetailsBuilder) {
        if (cardDetailsBuilder?.getEmvDataFieldForPAX(EmvTag.TAG_LANGUAGE_PREF) != null) {
            // The raw EMV field is hex-encoded, parsed and wrapped as a TLV under tagLanguagePref,
            // so its textValue yields the joined code string that the String overload splits.
            setLanguagePref(BraberixTlv(BraberixTag(tagLanguagePref), TlvUtil.parseHex(HexUtil.encodeHex(InstancesManager.cardDetailsBuilder.getEmvDataFieldForPAX(EmvTag.TAG_LANGUAGE_PREF)))).textValue)
        }
    }
}

/*
 * Shows a non-cancelable "See Phone" dialog and then waits for the customer to tap or insert a
 * card. In displaySeePhone the order is fixed: show the dialog, call the reader's
 * removeCardPleaseSeePhone, then poll the reader. The card result ends up in result through
 * handleCommonCardEvent, which also closes the dialog. Each step blocks the caller with
 * runBlocking. The dialog lives in the companion object, so every instance and
 * dismissSeePhonePrompt share the same reference.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt

import android.os.SystemClock
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.cardreader.CardReaderData
import com.braberix.api.paymentsdk.cardreader.CardReaderState
import com.braberix.api.paymentsdk.emv.pax.pinprompt.dialogs.CustomAlertDialog
import com.braberix.api.shared.Logger
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.objects.R
import com.pax.dal.entity.EReaderType
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 *
 * PleaseSeePhone it's responsible of displaying 'See Phone' prompt while the payment card
 * is displayed on customer's phone.
 */
class PleaseSeePhone {

    /**
     * Outcome code written by handleCommonCardEvent; it stays 0 until a card event is handled, so
     * on a fresh instance displaySeePhoneFlash returns 0.
     */
    internal var result: Int = 0

    /**
     * Display Please See Phone prompt while waits for remove card event
     * @return 0 if a contactless card has been tapped, - 301 if a chip card has been inserted, -2 if timeout
     */

    fun displaySeePhone(): Int {
        // The dialog is shown first because waitToTapCard blocks the caller until a card is read
        // or the polling runs out.
        showPleaseSeePhoneDialog()
        removeCardPrompt()
        waitToTapCard()
        return result
    }

    /**
     * Shows the dialog, blocks the calling thread for 2000 ms and returns result unchanged; the
     * dialog is left showing for dismissSeePhonePrompt to close.
     */
    fun displaySeePhoneFlash() : Int{
        showPleaseSeePhoneDialog()

        SystemClock.sleep(2000)
        return result


    }

    /**
     * Handles a common card event.
     * @param result The result of the event
     */
    internal fun handleCommonCardEvent(result: Int){

        // Only dismisses and keeps the reference, so a later dismissSeePhonePrompt finds it not
        // showing and leaves promptDialog set.
        promptDialog?.dismiss()
        this.result = result
  }

    internal fun removeCardPrompt(){
        runBlocking(Dispatchers.IO) {
            InstancesManager.cardReader.removeCardPleaseSeePhone()
        }
    }


    internal fun showPleaseSeePhoneDialog(){
        // The dialog is built on the main dispatcher, and the caller stays blocked until it is
        // shown and filled in.
        runBlocking(Dispatchers.Main) {
            val activity = ActivityProvider.getCurrentActivity()
            promptDialog = CustomAlertDialog(ActivityProvider.getCurrentActivity(), 6)
            promptDialog?.show()
            promptDialog?.image = BitmapFactory.decodeResource(activity?.resources, R.drawable.ic16)
            promptDialog?.cancelable = false
            promptDialog?.titleText = I18n.translate(I18nStrings.TRANS_SALE)
            promptDialog?.contentText = I18n.translate(I18nStrings.SEE_PHONE)
           }
    }

    internal fun waitToTapCard(){
        Logger.info("displaySeePhonedisplaySeePhone start")
        runBlocking(Dispatchers.IO) {
            var cardReaderData: CardReaderData = CardReaderData(CardReaderState.NODATA)

            // Polls the reader up to 1200 times, 100 ms per read
            for (attempt in 0 until 1200) {

                // Each read waits up to 100 ms, so 1200 attempts give a wait of about 120 seconds
                // at most.
                cardReaderData =  InstancesManager.cardReader.readCard(EReaderType.ICC_PICC, 100)
                if (cardReaderData.cardReaderState === CardReaderState.CHIP || cardReaderData.cardReaderState === CardReaderState.CONTACTLESS) {
                    break;
                }
            }
            // CHIP maps to -301 and CONTACTLESS to 0; NODATA or any other state left after the
            // last attempt maps to -2.
            when (cardReaderData.cardReaderState) {
                CardReaderState.CHIP -> {
                    Logger.info("displayMsg completed, CHIP Card Event");
                    // The reader is marked as holding a card before the result is recorded.
                    InstancesManager.cardReader.setCardPresent(true);
                    handleCommonCardEvent(-301)
                }
                CardReaderState.CONTACTLESS -> {
                    Logger.info("displayMsg completed, CONTACTLESS Card Event");
                    InstancesManager.cardReader.setCardPresent(true);
                    handleCommonCardEvent(0);
                }
                else -> {
                    Logger.info("displayMsg completed, TIMEOUT Event");
                    handleCommonCardEvent(-2);
                }
            }}

    }



    companion object {

        private const val DISPLAY_SEE_PHONE_INTERVAL = 100L

        private const val PLEASE_SEE_PHONE_BEEPING_TIMES = 2

        private const val PLEASE_SEE_PHONE_BEEP_INTERVAL = 100

        /**
         * Holds the most recently shown dialog and is shared by all instances; it is replaced on
         * each showPleaseSeePhoneDialog call.
         */
        var promptDialog: CustomAlertDialog? = null

        /**
         * Dismisses the See Phone prompt if it is showing.
         */
        fun dismissSeePhonePrompt() {
            // Setting the reference to null after dismissing makes repeated calls do nothing.
            if (promptDialog != null && promptDialog!!.isShowing()) {
                promptDialog!!.dismiss()
                promptDialog = null
            }
        }
    }
}

/*
 * Filters the card's EMV candidate applications against terminal settings and the reader's
 * application list, then reports the chosen application index back to the PAX kernel.
 * selectApplication drives the flow: it reads the card's candidate list, runs the Visa filter and
 * then the Interac filter, writes the filtered list back to the kernel with setCandidateAppList,
 * and keeps only the reader applications that match a filtered card AID. With zero matches it
 * reports -11, with one it reports 0, and with several it shows a selection dialog whose listener
 * reports the result later. Every outcome ends in sendApplicationSelectionResult, which sets the
 * callback result and then moves transactionStatus to confirmation.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.callback.UserDialogListner
import com.braberix.api.paymentsdk.dialogs.CustomAlertDialog
import com.braberix.api.paymentsdk.emv.TransactionStatus
import com.braberix.api.paymentsdk.tlv.IssuerDiscretionaryData
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.TAGConstants
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.AID
import com.braberix.api.shared.tlv.toHexString
import com.pax.jemv.clcommon.EMV_APPLIST
import com.pax.jemv.emv.api.EMVCallback
import com.pax.jemv.emv.model.EMV_CANDLIST

class AppSelectManager(internal val emvChipApi: EmvChipApi, private val emvCallback: EMVCallback, internal val transactionStatus: TransactionStatus) : TAGConstants() {

    /**
     * The getter builds a new listener on every access. Cancel reports -7, timeout reports -8, and
     * a save reports the index chosen in the dialog, cast to Int.
     */
    internal val userDialogListener: UserDialogListner
        get() = object : UserDialogListner {
            override fun onCancelled() {
                sendApplicationSelectionResult(-7)
            }

            override fun onSave(appPositionIndex: Any) {
                sendApplicationSelectionResult(appPositionIndex as Int)
            }

            override fun onTimeOut() {
                sendApplicationSelectionResult(-8)
            }
        }

    /**
     * Replaces the kernel's candidate list with the filtered one, so any index reported later
     * refers to this filtered order. The kernel's return code is only logged and never checked.
     */
    private fun resetCandidateList(emvCandidateList: List<EMV_CANDLIST>) {
        val candidateArray = emvCandidateList.toTypedArray()
        val ret = emvChipApi.setCandidateAppList(candidateArray, candidateArray.size)
        Logger.info("EMVSetCandList, ret : $ret")
    }

    fun selectApplication(readerApplications: Array<EMV_APPLIST>, autoSelectVisaDebitAid: String) {
        val readerAppList = readerApplications.toMutableList()
        val cardAppList = emvChipApi.getCandidateList(readerApplications.size)
        // A null or empty card list skips filtering entirely.
        if (cardAppList != null && cardAppList.isNotEmpty()) {
            val validatedReaderApplications = validateAppSelection(readerAppList, cardAppList.toMutableList(), autoSelectVisaDebitAid)
            when {
                validatedReaderApplications.isEmpty() -> sendApplicationSelectionResult(-11)
                validatedReaderApplications.size == 1 -> sendApplicationSelectionResult(0)
                else -> {
                    // The status changes to application selection only when the user has to
                    // choose.
                    transactionStatus.applicationSelection()
                    promptAidSelection(validatedReaderApplications)
                }
            }
        } else {
            // if the card AIDs list is empty, then cancel the application selection
            sendApplicationSelectionResult(-11)
        }
    }

    fun promptAidSelection(readerApplications: MutableList<EMV_APPLIST>) {
        val userDialogListener = userDialogListener
        // Throws if there is no current activity, because of the !!.
        CustomAlertDialog(ActivityProvider.getCurrentActivity()!!, userDialogListener).promptAidSelectionForPax(readerApplications)
    }

    /**
     * Keeps the reader's order. A reader application is kept when some card AID starts with its
     * hex AID, so a short reader AID such as A000000003 matches a longer card AID such as
     * A0000000031010.
     */
    internal fun getCommonApps(readerApplications: MutableList<EMV_APPLIST>, cardApplications: MutableList<EMV_CANDLIST>): MutableList<EMV_APPLIST> {
        val commonApps = mutableListOf<EMV_APPLIST>()
        for (readerApp in readerApplications) {
            val cardApp = getCandAppFromList(cardApplications, readerApp.aid.toHexString())
            if (cardApp != null) {
                commonApps.add(readerApp)
            }
        }
        return commonApps
    }

    /**
     * Returns the first candidate whose hex AID begins with the given prefix, or null when none
     * does or the list is empty.
     */
    internal fun getCandAppFromList(emvAppLists: List<EMV_CANDLIST>, aid: String): EMV_CANDLIST? {
        for (candidate in emvAppLists) {
            val candidateAid = HexUtil.encodeHex(candidate.aucAID)
            if (candidateAid.startsWith(aid)) {
                return candidate
            }
        }
        return null
    }

    internal fun validateAppSelection(readerApplications: MutableList<EMV_APPLIST>, cardApps: MutableList<EMV_CANDLIST>, autoSelectVisaDebitAid: String): MutableList<EMV_APPLIST> {
        val filteredCardApps = filterCardApplicationsAvailables(cardApps, autoSelectVisaDebitAid)
        val commonApps = getCommonApps(readerApplications, filteredCardApps)
        // The kernel's list is built from the common list in the same order, so that the indices
        // derived from the common list refer to the same candidates.
        resetCandidateList(commonApps.mapNotNull { getCandAppFromList(filteredCardApps, it.aid.toHexString()) })
        return commonApps
    }

    internal fun filterCardApplicationsAvailables(emvCandidateList: MutableList<EMV_CANDLIST>, autoSelectVisaDebitAid: String): MutableList<EMV_CANDLIST> {
        // The Visa filter runs first, and its output feeds the Interac filter.
        return interacApplicationsFilter(visaApplicationsFilter(emvCandidateList, autoSelectVisaDebitAid))
    }

    internal fun sendApplicationSelectionResult(appIndex: Int) {
        emvCallback.setCallBackResult(appIndex)
        transactionStatus.applicationConfirmation()
    }

    /**
     * Prefers primary applications under the Interac rules and uses secondary ones only when no
     * primary is found. If neither kind is present the result is empty, and selectApplication then
     * reports -11.
     */
    internal fun interacApplicationsFilter(emvCandidateList: MutableList<EMV_CANDLIST>): MutableList<EMV_CANDLIST> {
        val validPrimaryApps = mutableListOf<EMV_CANDLIST>()
        for (emvCandidate in emvCandidateList) {
            if (isAValidatePrimaryAppUnderASFTagInteracRules(emvCandidate))
                validPrimaryApps.add(emvCandidate)

        }
        if (validPrimaryApps.isEmpty()) {
            for (emvCandidate in emvCandidateList) {
                if (isAValidateSecondaryAppUnderASFTagInteracRules(emvCandidate))
                    validPrimaryApps.add(emvCandidate)
            }
        }
        return validPrimaryApps
    }

    internal fun visaApplicationsFilter(emvCandidateList: MutableList<EMV_CANDLIST>, autoSelectVisaDebitAid: String): MutableList<EMV_CANDLIST> {
        // The filter removes nothing when the setting is "0" or when both prefixes are not present
        // together. For example, with setting "1" and both present, the candidate the log calls
        // VISA_US_DEBIT is dropped; with "2", every candidate starting with the other prefix is
        // dropped.
        if ("0" == autoSelectVisaDebitAid || !visaAndVisaUsCommonIsPresent(emvCandidateList)) {
            return emvCandidateList
        }
        val emvCandidateListFiltered = mutableListOf<EMV_CANDLIST>()
        for (emvCandidate in emvCandidateList) {
            if (checkWhetherAddVisaApp(emvCandidate, autoSelectVisaDebitAid))
                emvCandidateListFiltered.add(emvCandidate)
        }
        return emvCandidateListFiltered
    }

    internal fun visaAndVisaUsCommonIsPresent(emvCandidateList: MutableList<EMV_CANDLIST>): Boolean {
        val visa = getCandAppFromList(emvCandidateList, "A000000003")
        val visaUS = getCandAppFromList(emvCandidateList, "A0000000980840")
        return (visa != null && visaUS != null)
    }

    /**
     * Any setting value other than "1" or "2" keeps the candidate.
     */
    internal fun checkWhetherAddVisaApp(candApp: EMV_CANDLIST, autoSelectVisaDebitAid: String): Boolean {
        val aid = candApp.aucAID
        val aidEntity = AID(aid)
        val content = aidEntity.content
        if (content.startsWith("A0000000980840") && "1" == autoSelectVisaDebitAid) {
            Logger.sensitive("VISA_US_DEBIT App deleted from applists")
            return false
        }
        if (content.startsWith("A000000003") && "2" == autoSelectVisaDebitAid) {
            Logger.sensitive("RID_VISA App deleted from applists")
            return false
        }
        return true
    }

    internal fun isAValidatePrimaryAppUnderASFTagInteracRules(candApp: EMV_CANDLIST): Boolean {
        val iss = IssuerDiscretionaryData(candApp.aucIssDiscrData)
        return iss.isAValidatePrimaryAppUnderInteracRules()
    }

    internal fun isAValidateSecondaryAppUnderASFTagInteracRules(candApp: EMV_CANDLIST): Boolean {
        val iss = IssuerDiscretionaryData(candApp.aucIssDiscrData)
        return iss.isAValidateSecondaryAppUnderInteracRules()
    }
}

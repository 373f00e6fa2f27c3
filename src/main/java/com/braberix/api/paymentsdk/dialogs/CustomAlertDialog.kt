/*
 * Builds option lists for on-screen selection prompts: account type, EMV application, MSR payment
 * code and display language. It hands each list to a non-cancellable UserPromptDialog shown on the
 * UI thread. The AID, MSR and language prompts also keep their source lists in fields, and
 * showAlertDialog passes all three along so a chosen position can be mapped back to its item. The
 * fields persist across calls, so a later prompt still carries lists stored by earlier ones.
 */
package com.braberix.api.paymentsdk.dialogs

import android.content.Context
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.callback.UserDialogListner
import com.braberix.api.paymentsdk.enums.AlertDialogType
import com.braberix.api.paymentsdk.service.ThreadPoolExecutorService
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.SafeParserUtil
import com.braberix.api.paymentsdk.utils.TrackUtils
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.CodeBlock
import com.braberix.api.shared.i18n.I18n
import com.pax.jemv.clcommon.EMV_APPLIST

/**
 * Selections are reported through userDialogListner, which is handed to every dialog this class
 * opens.
 */
class CustomAlertDialog(private val context: Context, val userDialogListner: UserDialogListner) {

    private var paymentCodes: List<CodeBlock>? = null
    private var appLists: List<EMV_APPLIST>? = null
    private var multiLanguageLocales: List<String>? = null

    fun promptAccountTypeSelector() {
        val spinnerDataList: MutableList<String> = mutableListOf()
        spinnerDataList += I18n.translateText("CHECKING")
        spinnerDataList += I18n.translateText("SAVINGS")
        showAlertDialog(spinnerDataList, AlertDialogType.ACCOUNT_TYPE_SELECTION)
    }

    fun promptAidSelectionForPax(appLists: List<EMV_APPLIST>) {
        this.appLists = appLists
        val spinnerDataList: MutableList<String> = mutableListOf()
        // Entries are added in appLists order, so position i in the dialog matches appLists[i].
        for (appList in appLists) {
            val appName = SafeParserUtil.parseToString(appList.appName)
            when {
                Util.isNotBlank(appName) -> spinnerDataList += (appName)
                else -> {
                    // Fall back to a name derived from the first 7 bytes of the AID
                    val emvaid = HexUtil.encodeHex(appList.aid).substring(0, 14)
                    val applicationName = TrackUtils.getApplicationName(emvaid)
                    spinnerDataList += (applicationName)
                }
            }
        }
        showAlertDialog(spinnerDataList, AlertDialogType.APP_SELECTION)
    }

    fun promptMsrMenu() {
        paymentCodes = InstancesManager.configManager.msrPaymentCodeList().codeBlock
        val spinnerDataList: MutableList<String> = mutableListOf()
        // The !! throws NullPointerException if the configuration has no code block list, and a
        // null name does the same.
        paymentCodes!!.forEach {
            val name = it.name
            spinnerDataList.add(I18n.translateText(name!!))
        }
        showAlertDialog(spinnerDataList, AlertDialogType.MSR_MENU)
    }

    fun promptMultiLanguageMenu() {
        multiLanguageLocales = InstancesManager.configManager.generalConfig().getMultiLanguageDisplay().locale
        val spinnerDataList: MutableList<String> = mutableListOf()
        multiLanguageLocales!!.forEach {
            val stringToLocale = I18n.stringToLocale(it)
            // The language name is given in the current I18n locale and then upper-cased, so a
            // German locale entry under an English current locale shows as GERMAN.
            spinnerDataList.add(stringToLocale.getDisplayLanguage(I18n.locale).uppercase())
        }
        showAlertDialog(spinnerDataList, AlertDialogType.MULTILANGUAGE_SELECTION)
    }

    internal fun showAlertDialog(spinnerData: List<String>, alertType: AlertDialogType) {
        // The dialog is built and shown later on the UI thread, so the prompt methods return
        // before it appears.
        ThreadPoolExecutorService.getInstance().runOnUiThread {
            val userPrompt = UserPromptDialog(context, userDialogListner, alertType, spinnerData)
            // All three lists go in regardless of alertType; any that no prompt has set yet are
            // passed as null.
            userPrompt.setDataList(paymentCodes, appLists, multiLanguageLocales)
            // The dialog cannot be dismissed by back press or an outside touch, so the user must
            // pick an entry.
            userPrompt.setCancelable(false)
            userPrompt.setCanceledOnTouchOutside(false)
            userPrompt.show()
        }
    }
}

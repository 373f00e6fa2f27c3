/*
 * Answers the PAX EMV kernel's callbacks during a chip transaction, bridging the kernel to the
 * SDK's shared state in InstancesManager. Callbacks without a return value report back through
 * emvCallback.setCallBackResult, while those returning Int hand their code back directly. A PIN
 * request runs the language menu, attempt tracking and the PIN prompt, then passes the outcome
 * through EMVCallbackFactory.checkForPinErrorCodes. Parameter setup goes to
 * EMVCallbackFactory.emvSetParam, application selection to AppSelectManager, and tags the kernel
 * cannot fill are supplied from the device in emvUnknowTLVData.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.pinprompt.EnterPin
import com.braberix.api.paymentsdk.emv.pax.util.EEmvExceptions
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.dialogs.exceptions.UserCancelled
import com.braberix.api.shared.enums.AuthenticationEntity
import com.pax.jemv.clcommon.EMV_APPLIST
import com.pax.jemv.device.DeviceManager
import com.pax.jemv.emv.api.EMVCallback
import java.util.Arrays

internal class EmvCallbackListener(
    private val emvCallback: EMVCallback
) : EMVCallback.EmvCallbackListener {

    /**
     * A null pin buffer marks online PIN. Otherwise its first byte is the kernel's offline result,
     * and zero means a PIN still has to be entered.
     */
    override fun emvGetHolderPwd(tryFlag: Int, remainCnt: Int, pin: ByteArray?) {
        InstancesManager.cardLanguagePref.setLanguagePref()
        val result = InstancesManager.cardLanguagePref.checkAndDisplayMultiLanguageMenuSelection()
        // A language-menu failure ends the request: -7 when the user cancelled, -8 for any other
        // error.
        if (result is Result.Error) {
            if (result.exception is UserCancelled) {
                emvCallback.setCallBackResult(-7)
            } else {
                emvCallback.setCallBackResult(-8)
            }
            return
        }

        // A time-out already recorded in pinEmv short-circuits to -8 without prompting again.
        if (InstancesManager.pinEmv.pinResult == EEmvExceptions.EMV_ERR_TIME_OUT.errCodeFromBasement) {
            emvCallback.setCallBackResult(-8)
            return
        }

        val isOnlinePin = pin == null

        if (isOnlinePin) {
            Logger.sensitive("Online PIN, emvGetHolderPwd pin is null, tryFlag=$tryFlag, remainCnt:$remainCnt")
        } else {
            Logger.sensitive("Offline PIN, emvGetHolderPwd pin is not null, tryFlag=$tryFlag, remainCnt:$remainCnt")
        }

        var ret = if (pin != null) pin[0].toInt() else 0

        // Attempt status is reported only on retries (tryFlag > 0). With remainCnt 3 it is an
        // ordinary attempt; with remainCnt 1 or 0 it is the last one. A first try reports neither.
        if (pin == null || ret == 0) {
            if (tryFlag > 0 && remainCnt > 1) {
                InstancesManager.transactionStatus.offlinePinAttempt()
            } else if (tryFlag > 0) {
                InstancesManager.transactionStatus.lastOfflinePinAttempt()
            }

            enterPin(isOnlinePin)
            // The result is read from pinEmv after enterPin returns; the offline branch sets it to
            // 0.
            ret = InstancesManager.pinEmv.pinResult
            Logger.sensitive("GetPinEmv GetPinResult = $ret")
        } else {
            Logger.sensitive("emvGetHolderPwd ret=$ret")
        }

        // For example, a nonzero offline byte that matches none of the known codes becomes -13,
        // unless the PIN was bypassed.
        emvCallback.setCallBackResult(EMVCallbackFactory.checkForPinErrorCodes(ret))
    }

    override fun emvSetParam(): Int {
        return EMVCallbackFactory.emvSetParam()
    }

    /**
     * Fills data.data in place and sets the length to the whole buffer size. An unknown tag
     * returns -30 and leaves data untouched.
     */
    override fun emvUnknowTLVData(tag: Short, data: com.pax.jemv.clcommon.ByteArray): Int {
        if (tag == 0x9A.toShort()) {
            // transaction date
            val tmp = ByteArray(7)
            DeviceManager.getInstance().getTime(tmp)
            // Skips byte 0 of the 7-byte device time and copies the next three bytes as the date.
            System.arraycopy(tmp, 1, data.data, 0, 3)
        } else if (tag == 0x9F1E.toShort()) {
            // terminal serial number
            val tmp = ByteArray(10)
            DeviceManager.getInstance().readSN(tmp)
            // Copies at most 10 serial bytes; for example, an 8-byte buffer receives the first 8.
            val min = Math.min(data.data.size, 10)
            System.arraycopy(tmp, 0, data.data, 0, min)
        } else if (tag == 0x9F21.toShort()) {
            // transaction time
            val tmp = ByteArray(7)
            DeviceManager.getInstance().getTime(tmp)
            // Bytes 4 to 6 of the same 7-byte device time form the time.
            System.arraycopy(tmp, 4, data.data, 0, 3)
        } else if (tag == 0x9F37.toShort()) {
            // unpredictable number
            val tmp = ByteArray(4)
            DeviceManager.getInstance().getRand(tmp, 4)
            // Fills the kernel's buffer from the 4 random bytes.
            System.arraycopy(tmp, 0, data.data, 0, data.data.size)
        } else if (tag == 0xFF01.toShort()) {
            Arrays.fill(data.data, 0.toByte())
        } else {
            return -30
        }
        data.length = data.data.size
        Logger.sensitive("emvUnknowTLVData tag : " + Integer.toHexString(tag.toInt()))
        Logger.sensitive("emvUnknowTLVData data : " + HexUtil.encodeHex(data.data) + ", length : " + data.data.size)
        return 0
    }

    override fun certVerify() {
        Logger.sensitive("certVerify")
        emvCallback.setCallBackResult(0)
    }

    /**
     * The authorised amount comes from the current ImplEmv, which must be set or the !! throws.
     * The callback result is 0 even when amt is null.
     */
    override fun emvInputAmount(amt: LongArray?) {
        if (amt != null) {
            val emv: ImplEmv = InstancesManager.transactionData.emv!!
            amt[0] = emv.ulAmntAuth
        }
        emvCallback.setCallBackResult(0)
    }

    override fun cRFU2(): Int {
        return 0
    }

    /**
     * A fresh EmvChipApi and AppSelectManager are built on each call. This method sets no callback
     * result itself; emvCallback is handed to AppSelectManager. A null auto-select setting falls
     * back to "0".
     */
    override fun emvWaitAppSel(tryCnt: Int, list: Array<EMV_APPLIST>, appNum: Int) {
        Logger.info("Application Selection process started")

        val emvChipApi = EmvChipApi()
        val selectVisaDebit =
            InstancesManager.configManager.emvCommonData().autoSelectVisaDebitAid ?: "0"
        val appSelectManager = AppSelectManager(emvChipApi, emvCallback, InstancesManager.transactionStatus)
        appSelectManager.selectApplication(list, selectVisaDebit)
    }

    override fun emvVerifyPINfailed(pinData: ByteArray?): Int {
        Logger.sensitive("emvVerifyPINfailed ret = $pinData")
        return 0
    }

    override fun emvVerifyPINOK() {
        Logger.sensitive("emvVerifyPINOK")
    }

    override fun emvAdviceProc() {
        Logger.sensitive("emvAdviceProc")
    }

    /**
     * For online PIN, the user-input timeout is converted from seconds to milliseconds (30 becomes
     * 30000), and the PAN is null when no card details exist. For offline PIN, the method records
     * PIN as the CVM, the ICC as authentication entity and a 0 result.
     */
    private fun enterPin(isOnlinePin: Boolean) {
        if (isOnlinePin) {
            val paxPin = EnterPin(
                ApplicationProvider.getApplicationContext()!!,
                InstancesManager.cryptoProvider,
                InstancesManager.transactionData.expectedPinLength,
                InstancesManager.configManager.generalConfig().userInputTimeout * 1000,
                AndroidDeviceIdentifier.getDevice()
            )
            paxPin.getOnlinePin(panInput = InstancesManager.transactionData.cardDetails?.pan)
        } else {
            InstancesManager.transactionStatus.pinInput()
            InstancesManager.transactionData.cvmType = VerificationMethod.PIN
            InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.ICC.code
            InstancesManager.pinEmv.pinResult = 0
        }
    }
}

/*
 * Drives a PAX EMV chip kernel through contact and contactless card transactions and writes the
 * outcome into the shared transaction data. For contact cards, startContactEmvTrans configures the
 * kernel, selects the application, loads the matching CA public key and authenticates the card,
 * then may run first Generate AC. After the host replies, completeContactEmvTrans passes the
 * host's tags and issuer scripts back to the kernel. For contactless cards, startClssPBOC runs GPO
 * through ClssQuickPass and then hands the card to the same kernel with switchClss. The kernel
 * parameter objects emvParam and mckParam are shared by both paths, and most steps report failure
 * through the transaction data's return code.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import android.app.Activity
import android.os.ConditionVariable

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.callback.UserDialogListner
import com.braberix.api.paymentsdk.dialogs.CustomAlertDialog
import com.braberix.api.paymentsdk.emv.TransactionHelper
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.TransResult
import com.braberix.api.paymentsdk.emv.pax.ctls.quickpass.ClssQuickPass
import com.braberix.api.paymentsdk.emv.pax.util.LoadConfigData
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ApprovalCode
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder
import com.braberix.api.paymentsdk.tlv.BraberixTag
import com.braberix.api.paymentsdk.tlv.BraberixTlv
import com.braberix.api.paymentsdk.tlv.BraberixTlvParser
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.SafeParserUtil
import com.braberix.api.paymentsdk.utils.TAGConstants
import com.braberix.api.paymentsdk.utils.TrackUtils
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AccountType
import com.braberix.api.shared.CountryCode
import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.Result
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.dialogs.exceptions.UserCancelled
import com.braberix.api.shared.enums.AuthenticationEntity
import com.braberix.api.shared.tlv.toHexString
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.ByteArray as JemvByteArray
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.clcommon.EMV_APPLIST
import com.pax.jemv.clcommon.EMV_CAPK
import com.pax.jemv.emv.api.EMVApi
import com.pax.jemv.emv.model.EmvEXTMParam
import com.pax.jemv.emv.model.EmvMCKParam
import com.pax.jemv.emv.model.EmvParam

class ImplEmv(
    private val isPinBypassEnabled: Boolean,
    private val emvCommonData: EmvCommonData,
    private val emvChipApi: EmvChipApi,
    private val isBypassAllEnabled: Boolean
) : TAGConstants() {
    /**
     * One kernel parameter object that both getEmvParameters and setupClssParameters fill in
     * place, so whichever path ran last decides what getEmvParam returns.
     */
    private val emvParam = EmvParam()
    var amount: String? = null
    /**
     * Created in selectAccountType and opened by the dialog callbacks to release the thread that
     * is blocked waiting for the account choice.
     */
    private var cv: ConditionVariable? = null
    var ucTransType: Byte = 0
    /**
     * Authorised amount in minor units that startTrans receives. updateAmountAndCurrency and
     * startClssPBOC set it, and processFirstGenAc reads it.
     */
    var ulAmntAuth: Long = 0
    var ulTransNo: Long = 0
    var ulAmntOther: Long = 0
    /**
     * The extended parameter object is attached at construction, so the later writes to extmParam
     * fields always have an object to write into.
     */
    private val mckParam = EmvMCKParam().also { it.extmParam = EmvEXTMParam() }

    companion object {
        private const val PIN_BYPASS_ENABLED: Byte = 1
        private const val PIN_BYPASS_DISABLED: Byte = 0
        private const val BYPASS_ALL_ENABLED: Byte = 1
        private const val BYPASS_ALL_DISABLED: Byte = 0
        private val TAG_BYTES_AUTH_RESPONSE_CODE = byteArrayOf(
            0x8A.toByte()
        )
        private val TAG_BYTES_ISSUER_AUTH_DATA = byteArrayOf(
            0x91.toByte()
        )
        private val TAG_BYTES_ISSUER_SCRIPT_71 = byteArrayOf(
            0x71
        )
        private val TAG_BYTES_ISSUER_SCRIPT_72 = byteArrayOf(
            0x72
        )

    }

    init {
        // The !! throws during construction if the chip API has no callback, so an ImplEmv can
        // only exist once that callback is available.
        val cb = emvChipApi.getEmvCallback()!!
        cb.setCallbackListener(EmvCallbackListener(cb))
    }

    /**
     * Removes each listed key from the kernel by key index and RID and skips null entries. A null
     * array does nothing.
     */
    private fun clearExistingCapkData(mEmvCapk: Array<out EMV_CAPK?>?) {
        if (mEmvCapk != null) {
            for (mCapk in mEmvCapk) {
                if (mCapk != null) {
                    emvChipApi.delCapk(mCapk.keyID, mCapk.rID)
                }
            }
        }
    }

    /**
     * Each step returns its non-zero kernel code at once, so a later step never runs on a failed
     * earlier one. The order matters: TLV storage is reset, GPO runs over contactless, switchClss
     * hands the GPO response and the entry-point output data to the contact kernel, and only then
     * are the application records read.
     */
    private fun executeGpoAndConnect(
        transParam: Clss_TransParam, clssQuickPass: ClssQuickPass
    ): Int {
        emvChipApi.emvInitTlvData()
        val gpoData = JemvByteArray()
        val ret = clssQuickPass.executeGPO(gpoData)
        if (ret != 0) {
            Logger.sensitive("getClss_GPOData err=$ret")
            return ret
        }
        val retOut = emvChipApi.switchClss(
            transParam,
            InstancesManager.transactionData.outParam.getSDataOut(),
            InstancesManager.transactionData.outParam.getIDataLen(), gpoData.data, gpoData.length
        )
        if (retOut != 0) {
            Logger.sensitive("EMVSwitchClss err = $retOut")
            return retOut
        }
        val retIn = emvChipApi.readAppData()
        if (retIn != 0) {
            Logger.sensitive("EMVReadAppData err = $retIn")
            return retIn
        }
        return 0
    }

    /**
     * Starts from the kernel's current parameters so fields not overwritten here keep their kernel
     * values, then fills them from the common config and the given currency code. The caller must
     * still pass the result to setParameter. The reference currency conversion is fixed at 1000.
     */
    private fun getEmvParameters(currencyCode: String): EmvParam {
        emvChipApi.getParameter(emvParam)
        emvParam.capability = HexUtil.decodeHex(emvCommonData.capability)
        emvParam.countryCode = HexUtil.decodeHex(emvCommonData.countryCode)
        emvParam.exCapability = HexUtil.decodeHex(emvCommonData.additionalCapability)
        emvParam.forceOnline = HexUtil.toIntByte(emvCommonData.forceOnline)
        emvParam.getDataPIN = HexUtil.toIntByte(emvCommonData.getDataPin)
        emvParam.merchCateCode = HexUtil.decodeHex(emvCommonData.merchantCategoryCode)
        emvParam.referCurrCode = HexUtil.decodeHex(emvCommonData.referCurrCode)
        emvParam.referCurrCon = 1000
        emvParam.referCurrExp = HexUtil.toIntByte(emvCommonData.referCurrExp)
        emvParam.surportPSESel = HexUtil.toIntByte(emvCommonData.enablePseSel)
        val ui8 = HexUtil.decodeHex(emvCommonData.terminalType)
        // Only the first byte of the decoded terminal type is used, for example "22" decodes to
        // one byte and that byte is stored.
        emvParam.terminalType = SafeParserUtil.getValueFromArrayIndex(ui8, 0)
        emvParam.transCurrCode = HexUtil.decodeHex(currencyCode)
        emvParam.transCurrExp = HexUtil.toIntByte(emvCommonData.transCurrExp)
        emvParam.transType = ucTransType
        emvParam.termId = SafeParserUtil.parseToBytes(emvCommonData.terminalId?.value() ?: "")
        emvParam.merchId = SafeParserUtil.parseToBytes(emvCommonData.merchantId)
        emvParam.merchName = SafeParserUtil.parseToBytes(emvCommonData.merchantName)
        return emvParam
    }

    /**
     * Reads a tag's value from the card data the CardDetailsBuilder holds. The result is null when
     * the tag is absent.
     */
    private fun getTlv(tag: Int): ByteArray? {
        return InstancesManager.cardDetailsBuilder.getEmvDataFieldForPAX(tag)
    }

    private fun loadCardHolderName() {
        // EMV tag 5F20 holds the cardholder name. It is stored, after TrackUtils validation, only
        // when it is not blank.
        val cardHolderName: String = SafeParserUtil.parseToString(getTlv(0x5F20))
        if (Util.isNotBlank(cardHolderName)) {
            InstancesManager.transactionData.cardHolderName = TrackUtils.validateCardHolderName(cardHolderName)
        }
    }

    /**
     * Returns null when the host sent no EMV data. Otherwise each of tags 8A, 91, 71 and 72 is
     * looked up on its own, and any tag the host left out stays null in the result.
     */
    private fun parseTlvDataFromResponse(responseDTO: ResponseDTO): TlvData? {
        val returnedEmvData = responseDTO.returnedEmvData ?: return null
        val map = BraberixTlvParser().parse(returnedEmvData.byteArray())

        return TlvData.Builder()
            .tlvAuthResponseCode(map.find(BraberixTag(TAG_BYTES_AUTH_RESPONSE_CODE)))
            .tlvIssuerAuthData(map.find(BraberixTag(TAG_BYTES_ISSUER_AUTH_DATA)))
            .tlvScript71Data(map.find(BraberixTag(TAG_BYTES_ISSUER_SCRIPT_71)))
            .tlvScript72Data(map.find(BraberixTag(TAG_BYTES_ISSUER_SCRIPT_72)))
            .build()
    }

    /**
     * Replaces the kernel's application list with the EmvTestAID list, then reads every entry back
     * by index. The first non-zero code from adding or reading is returned, and 0 means all
     * entries were registered.
     */
    private fun registerApps(): Int {
        emvChipApi.delAllApp()
        var retApp = 0
        val packSearchAppList = EmvTestAID.genApplists()
        for (packSearchApp in packSearchAppList) {
            retApp = emvChipApi.addApp(packSearchApp)
            if (retApp != 0) {
                Logger.sensitive("EMVAddApp")
                return retApp
            }
        }
        val appList = EMV_APPLIST()
        for (i in packSearchAppList.indices) {
            retApp = emvChipApi.getApp(i, appList)
            Logger.sensitive("EmvApiGetApp " + HexUtil.encodeHex(appList.aid))
            if (retApp != 0) {
                Logger.sensitive("EMVGetApp err=$retApp")
                return retApp
            }
        }
        return retApp
    }

    /**
     * Maps the host's financial status to the online result code given to emvCompleteTrans:
     * AUTHORISED gives 0, DECLINED or FAILED gives 3, and anything else gives 1. When the host
     * sent no tag 8A, a default response code of "00" or "05" is written as two ASCII bytes. A
     * host-supplied 8A, set earlier by setAuthResponseCodeTlv, is never overwritten.
     */
    private fun resolveOnlineResult(tlvAuthResponseCode: BraberixTlv?): Int {
        val transactionData = InstancesManager.transactionData
        return when (transactionData.responseDTO.baseFinancialResponseDTO.financialStatus) {
            FinancialStatus.AUTHORISED -> {
                if (tlvAuthResponseCode == null) {
                    emvChipApi.setTlvData(0x8A, "00".toByteArray(), 2)
                }
                0
            }

            FinancialStatus.DECLINED, FinancialStatus.FAILED -> {
                if (tlvAuthResponseCode == null) {
                    emvChipApi.setTlvData(0x8A, "05".toByteArray(), 2)
                }
                3
            }

            else -> 1
        }
    }

    /**
     * Returns null for any AC type other than 0 or 1, so completeContactEmvTrans falls back to the
     * kernel's return code. Example: authorised online (rspResult 0) with AC type 0 gives 5, but
     * the same AC type after a decline (rspResult 3) gives 2.
     */
    private fun resolveTransResultFromAcType(acType: ACType, rspResult: Int): Int? {
        return when (acType.type) {
            1 -> 1
            0 -> if (rspResult == 0) 5 else 2
            else -> null
        }
    }

    /**
     * Writes the host approval code as EMV tag 89 with a fixed length of 6. Nothing is written
     * when the response has no approval code.
     */
    private fun setApprovalCodeTlv() {
        val approvalCode: ApprovalCode? = InstancesManager.transactionData.responseDTO.approvalCode
        if (approvalCode != null) {
            val approvalCodeBytes = approvalCode.string().toByteArray()
            emvChipApi.setTlvData(
                0x89,
                approvalCodeBytes,
                6
            )
        }
    }

    /**
     * Forwards the host's tag 8A value to the kernel with length 2, and only when the host sent
     * one.
     */
    private fun setAuthResponseCodeTlv(tlvAuthResponseCode: BraberixTlv?) {
        if (tlvAuthResponseCode?.bytesValue != null) {
            emvChipApi.setTlvData(
                0x8A,
                tlvAuthResponseCode.bytesValue,
                2
            )
        }
    }

    private fun setIssuerAuthDataTlv(tlvIssuerAuthData: BraberixTlv?) {
        if (tlvIssuerAuthData != null && tlvIssuerAuthData.bytesValue != null) {
            // The length is half the hex string's length, for example a hex value of 20 characters
            // gives a length of 10.
            emvChipApi.setTlvData(0x91, tlvIssuerAuthData.bytesValue, tlvIssuerAuthData.hexValue.length / 2)
        }
    }

    /**
     * AC types 0, 1 and 2 become results 4, 3 and 7. Any other type leaves the result unchanged,
     * which in startClssPBOC is the 6 set at its start.
     */
    private fun setTransResultFromAcType(mTransResult: TransResult, acType: ACType) {
        when (acType.type) {
            0 -> mTransResult.setResult(4)
            1 -> mTransResult.setResult(3)
            2 -> mTransResult.setResult(7)
        }
    }

    /**
     * Configures the contact kernel for a contactless card that was switched over. Terminal fields
     * come from the QuickPass reader parameters instead of EmvCommonData, and the PIN bypass flags
     * come from config instead of the constructor flags used by getMckParameters. The !! throws if
     * QuickPass has no reader parameters.
     */
    private fun setupClssParameters(clssQuickPass: ClssQuickPass) {
        val readParam = clssQuickPass.clss_ReaderParam!!
        emvChipApi.getParameter(emvParam)
        emvParam.capability = readParam.aucTmCap
        emvParam.countryCode = readParam.aucTmCntrCode
        emvParam.exCapability = readParam.aucTmCapAd
        emvParam.forceOnline = HexUtil.toIntByte(emvCommonData.forceOnline)
        emvParam.getDataPIN = HexUtil.toIntByte(emvCommonData.getDataPin)
        emvParam.merchCateCode = readParam.aucMerchCatCode
        emvParam.referCurrCode = readParam.aucTmRefCurCode
        emvParam.referCurrCon = readParam.ulReferCurrCon
        emvParam.referCurrExp = readParam.ucTmRefCurExp
        emvParam.surportPSESel = HexUtil.toIntByte(emvCommonData.enablePseSel)
        emvParam.terminalType = readParam.ucTmType
        emvParam.transCurrCode = readParam.aucTmTransCur
        emvParam.transCurrExp = readParam.ucTmTransCurExp
        // transType receives the transaction type, as on the contact path.
        emvParam.transType = ucTransType
        emvParam.termId = readParam.acquierId
        emvParam.merchId = readParam.aucMerchantID
        emvParam.merchName = readParam.aucMchNameLoc
        emvChipApi.setParameter(emvParam)

        //  set mck parameters
        emvChipApi.getMCKParam(mckParam)
        mckParam.ucBypassPin = HexUtil.toIntByte(emvCommonData.bypassPin)
        mckParam.ucBatchCapture = HexUtil.toIntByte(emvCommonData.batchCapture)
        mckParam.extmParam.aucTermAIP = HexUtil.decodeHex(emvCommonData.termAip)
        mckParam.extmParam.ucUseTermAIPFlg = HexUtil.toIntByte(emvCommonData.useTermAipFlag)
        mckParam.extmParam.ucBypassAllFlg = HexUtil.toIntByte(emvCommonData.bypassAllFlag)
        emvChipApi.setMCKParam(mckParam)
        val panTypeSupported = "4,5,6,7,8,9,10,11,12"
        // The comma-separated list is passed as its ASCII bytes, together with the same mode and
        // timeout values used on the contact path.
        emvChipApi.setPCIModeParam(0x01, panTypeSupported.toByteArray(), 120000)
    }

    /**
     * When first Generate AC is not required, card details and issuer country are stored directly
     * and the return code is set to "7", the same code formatACType gives for AC type 2.
     */
    private fun verifyAndExecuteFirstGenACCall() {
        if (isFirstGenACExecutionRequired()) {
            processFirstGenAc()
        } else {
            InstancesManager.transactionData.cardDetails = getCardDetails()
            InstancesManager.transactionData.issuerCountryCode = getCountryCode()
            InstancesManager.transactionData.return_code = "7"
        }
    }

    /**
     * The RID is the first 5 bytes of the AID (tag 4F), or of the DF name (tag 84) when 4F is
     * missing. The key index is the first byte of tag 8F. If either tag is missing, the method
     * logs an error and returns without adding a key. Every configured CAPK that isCapKeyMatched
     * accepts is added.
     */
    fun addCapkIntoEmvLib() {
        val rentmpData = JemvByteArray()
        var rid: ByteArray
        var keyID: Byte
        var ret = emvChipApi.getTlvData(0x4F.toShort(), rentmpData)
        if (ret != 0) {
            ret = emvChipApi.getTlvData(0x84.toShort(), rentmpData)
        }
        if (ret == 0) {
            rid = ByteArray(5)
            System.arraycopy(rentmpData.data, 0, rid, 0, 5)
        } else {
            Logger.error("RID not found")
            return
        }
        ret = emvChipApi.getTlvData(0x8F.toShort(), rentmpData)
        if (ret == 0) {
            keyID = rentmpData.data[0]
            Logger.sensitive("keyID = $keyID")
            Logger.debug("CAPK: RID = " + rid.joinToString("") { "%02x".format(it) } + " ==>  keyID " + keyID.toHexString())
        } else {
            Logger.error("Capk ID not found")
            return
        }
        val capks = LoadConfigData.getmEmvCapk()
        var ret2 = 0
        for (capk in capks) {
            if (isCapKeyMatched(capk, rid, keyID)) {
                ret2 = emvChipApi.addCapk(capk)
                Logger.sensitive("EMVAddCAPK ret=$ret2")
                Logger.debug("CAPK: addCapkIntoEmvLib: CAKEY was found")
            }
        }
    }

    /**
     * Must run after the host response is stored in transaction data, because resolveOnlineResult
     * and setApprovalCodeTlv read it from there. The order matters: tags 89, 8A and 91 are written
     * before emvCompleteTrans so the kernel sees them during issuer authentication.
     */
    fun completeContactEmvTrans(responseDTO: ResponseDTO): Int {
        Logger.info("*** Complete Contact EMV Transaction ***")

        setApprovalCodeTlv()

        val tlvData = parseTlvDataFromResponse(responseDTO)
        setAuthResponseCodeTlv(tlvData?.tlvAuthResponseCode)
        setIssuerAuthDataTlv(tlvData?.tlvIssuerAuthData)
        val rspResult = resolveOnlineResult(tlvData?.tlvAuthResponseCode)

        val issuerScript71Data = tlvData?.tlvScript71Data?.bytesValue
        val issuerScript72Data = tlvData?.tlvScript72Data?.bytesValue
        // Only scripts 71 and 72 are combined. The first argument is null, so no tag 91 data is
        // added to the script buffer.
        val issuerScript = TrackUtils.combine917172(null, issuerScript71Data, issuerScript72Data)

        Logger.info("Final Issuer Script Len : ${issuerScript.size}")
        Logger.info("Final Issuer Script : ${HexUtil.encodeHex(issuerScript)}")

        val acType = ACType()
        val retComplete = emvChipApi.emvCompleteTrans(rspResult, issuerScript, issuerScript.size, acType)
        Logger.sensitive("EMVCompleteTrans Err = $retComplete")
        Logger.sensitive("AcType : ${acType.type}")

        // Returns the mapped result when the AC type is 0 or 1, and otherwise returns the raw
        // return code of emvCompleteTrans.
        return resolveTransResultFromAcType(acType, rspResult) ?: retComplete
    }

    /**
     * Stores the AC type from first Generate AC as a return code: type 1 gives "3", type 2 gives
     * "7", and type 0 or any other value gives "4".
     */
    fun formatACType(acType: ACType) {
        Logger.info("AcType = ${acType.type}")
        val transactionData = InstancesManager.transactionData
        when (acType.type) {
            1 -> transactionData.return_code = 3.toString()

            2 -> transactionData.return_code = 7.toString()

            else -> transactionData.return_code = 4.toString()
        }
    }

    /**
     * With first Generate AC, details come from the PAX chip data. Otherwise they are built from
     * tag 57 alone, and the !! throws if the card supplied no tag 57.
     */
    fun getCardDetails(): CardDetails {
        if (isFirstGenACExecutionRequired()) {
            return CardDetailsBuilder().generatePaxChipEMVData()
        } else {
            return CardDetailsBuilder().generateImplEmvEmvData(getTlv(0x57)!!)
        }
    }

    fun getCountryCode(): CountryCode {
        // Prefers tag 5F28 as hex, for example bytes 03 52 encode to "0352". Only when that is
        // blank does it parse the raw tag 5F56 bytes.
        val _5F28: String = HexUtil.encodeHex(getTlv(0x5F28))
        if (Util.isNotBlank(_5F28)) {
            return CountryCode.parse(_5F28)
        } else {
            return CountryCode.parse(getTlv(0x5F56))
        }
    }

    fun getEmvParam(): EmvParam {
        return emvParam
    }


    /**
     * Used on the contact path. The PIN bypass and bypass-all flags come from the constructor
     * booleans as 1 or 0, and the remaining MCK fields come from EmvCommonData. The shared
     * mckParam is returned after being filled in, so the caller still has to call setMCKParam.
     */
    fun getMckParameters(): EmvMCKParam {
        emvChipApi.getMCKParam(mckParam)
        val pinByPass: Int = if (isPinBypassEnabled) {
            PIN_BYPASS_ENABLED.toInt()
        } else {
            PIN_BYPASS_DISABLED.toInt()
        }
        val bypasAll: Int = if (isBypassAllEnabled) {
            BYPASS_ALL_ENABLED.toInt()
        } else {
            BYPASS_ALL_DISABLED.toInt()
        }
        mckParam.ucBypassPin = pinByPass.toByte()
        mckParam.ucBatchCapture = HexUtil.toIntByte(emvCommonData.batchCapture)
        mckParam.extmParam.aucTermAIP = HexUtil.decodeHex(emvCommonData.termAip)
        mckParam.extmParam.ucUseTermAIPFlg = SafeParserUtil.parseToByte(emvCommonData.useTermAipFlag)
        mckParam.extmParam.ucBypassAllFlg = bypasAll.toByte()
        return mckParam
    }

     /**
      * A key ID of 0xFF matches every key with the same RID. For example, RID A000000003 with ID
      * 0xFF accepts all keys of that RID, while ID 0x09 accepts only key 09.
      */
     fun isCapKeyMatched(capKey: EMV_CAPK?, rid: ByteArray, keyId: Byte): Boolean {
        return ((capKey != null) && Utils.bytes2String(capKey.rID) == SafeParserUtil.parseToString(rid)
                && (keyId == 0xFF.toByte() || capKey.keyID == keyId))
    }

     /**
      * First Generate AC runs unless the transaction is a tokenize or card-PAN transaction, or a
      * tokenized reversal.
      */
     fun isFirstGenACExecutionRequired(): Boolean {
        return !TransactionHelper.isTokenizeOrCardPanTransaction() &&
                !TransactionHelper.isTokenizedReversalTransaction()
    }

    //  prepare for format transaction
    fun prepareTransaction() {
        val contactlessLimit = ByteArray(10)
        val ret = emvChipApi.getDebugInfo(0, contactlessLimit)
        Logger.sensitive("EMVGetDebugInfo1 ret =$ret")
    }

    /**
     * Stops early when language selection fails, raising a USER_CANCELLED result for UserCancelled
     * and USER_INPUT_TIMEOUT for any other error. It also stops when account selection leaves a
     * return code other than "0". Card details are stored before the startTrans result is checked,
     * so they are set even when the kernel fails.
     */
    fun processFirstGenAc() {
        prepareTransaction()
        InstancesManager.cardLanguagePref.setLanguagePref()
        val languageSelectionResponse: Result<Unit> = InstancesManager.cardLanguagePref.checkAndDisplayMultiLanguageMenuSelection()
        if (languageSelectionResponse is Result.Error) {
            if (languageSelectionResponse.exception is UserCancelled) {
                InstancesManager.asyncEventHandler
                    .handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.USER_CANCELLED))
            } else {
                InstancesManager.asyncEventHandler
                    .handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.USER_INPUT_TIMEOUT))
            }
            return
        }
        selectAccountType()
        if ("0" != InstancesManager.transactionData.return_code) {
            Logger.error("Error code from selectAccountType")
            return
        }
        val acType = ACType()
        val ret = emvChipApi.startTrans(ulAmntAuth, 0L, acType)

        InstancesManager.transactionData.cardDetails = getCardDetails()
        if (ret != 0) {
            Logger.info("EMVStartTrans err = $ret")
            InstancesManager.transactionData.return_code = ret.toString()
            return
        }
        formatACType(acType)
    }

    /**
     * Resets the return code to "0" first, so only a cancel ("-7") or a timeout ("-8") from the
     * dialog changes it. The prompt appears only for cards whose AID reports isFlashCard. In that
     * case the calling thread blocks on cv until one of the three dialog callbacks opens it.
     */
    fun selectAccountType() {
        InstancesManager.transactionData.return_code = "0"
        val flashCard: Boolean = InstancesManager.transactionData.cardDetails?.aid?.isFlashCard() ?: false
        if (flashCard) {
            // The !! throws if no activity is current when the account prompt has to be shown.
            val activity: Activity = ActivityProvider.getCurrentActivity()!!
            val customDialog = CustomAlertDialog(activity,
                object : UserDialogListner {
                    override fun onCancelled() {
                        InstancesManager.transactionData.return_code = "-7"
                        cv!!.open()
                    }

                    override fun onSave(data: Any) {
                        val accountType: AccountType = data as AccountType
                        InstancesManager.transactionData.account_type = accountType
                        cv!!.open()
                    }

                    override fun onTimeOut() {
                        InstancesManager.transactionData.return_code = "-8"
                        cv!!.open()
                    }
                })
            cv = ConditionVariable()
            customDialog.promptAccountTypeSelector()
            cv!!.block()
        }
    }

    internal fun setExtendFunc(ucType: Int, aucBuf: ByteArray, usLen: Int) {
        EMVApi.EMVSetExtendFunc(ucType, aucBuf, usLen)
    }

    /**
     * The result is set to 6 first, so any early return leaves 6 in mTransResult while the failing
     * kernel code is returned. The steps run in a fixed order, and each non-zero code ends the
     * method: init, parameters, apps, GPO and switch, keys, card authentication, then startTrans.
     */
    fun startClssPBOC(mTransResult: TransResult, transParam: Clss_TransParam, clssQuickPass: ClssQuickPass): Int {
        mTransResult.setResult(6)
        val retCoreInit = emvChipApi.coreInit()
        if (retCoreInit != 0) {
            Logger.error("coreInit, ret = $retCoreInit")
            return retCoreInit
        }
        emvChipApi.setCallback()
        setupClssParameters(clssQuickPass)
        val retRegisterResult: Int = registerApps()
        if (retRegisterResult != 0) {
            return retRegisterResult
        }
        val retExecuteResult: Int = executeGpoAndConnect(transParam, clssQuickPass)
        if (retExecuteResult != 0) {
            return retExecuteResult
        }

        // Removes every key in the EmvTestCAPK list before addCapkIntoEmvLib adds the key matching
        // this card.
        val mTestCAPKList = EmvTestCAPK.genCapks()
        for (item in mTestCAPKList) {
            emvChipApi.delCapk(item.keyID, item.rID)
        }
        addCapkIntoEmvLib() // Import CAPK

        /******************************* 7.CardAuth ****************************  */
        //  set card additional data
        InstancesManager.transactionData.cardDetails = getCardDetails()
        val retCardAuth = emvChipApi.cardAuth()
        if (retCardAuth != 0) {
            Logger.sensitive("EMVCardAuth")
            return retCardAuth
        }
        val debugLimit = ByteArray(10)
        val retDebugInfo1 = emvChipApi.getDebugInfo(0x00, debugLimit)
        Logger.sensitive("EMVGetDebugInfo1 ret=$retDebugInfo1")

        /******************************* 8.StartTrans ****************************  */
        val acType = ACType()
        // The contactless amount replaces any amount set earlier, so a later processFirstGenAc
        // would start with this value.
        ulAmntAuth = transParam.ulAmntAuth
        val ret = emvChipApi.startTrans(ulAmntAuth, 0L, acType)
        if (ret != 0) {
            Logger.sensitive("EMVStartTrans err = $ret")
            return ret
        }
        /******************************* 9.AcType resolution ****************************  */
        Logger.sensitive("AcType =" + acType.type)
        setTransResultFromAcType(mTransResult, acType)
        return ret
    }

    /**
     * Reports every failure by writing the kernel's non-zero code as the return code and
     * returning. Nothing is returned to the caller. The steps depend on each other: apps must be
     * registered before appSelect, application data must be read before the CAPK lookup finds tags
     * 4F and 8F, and cardAuth needs the key loaded.
     */
    fun startContactEmvTrans(currencyCode: String) {
        var ret = emvChipApi.coreInit()
        if (ret != 0) {
            InstancesManager.transactionData.return_code = ret.toString()
            return
        }
        emvChipApi.setCallback()
        val param: EmvParam = getEmvParameters(currencyCode)
        emvChipApi.setParameter(param)
        val mckParam = getMckParameters()
        emvChipApi.setMCKParam(mckParam)
        InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.NOT_AUTHENTICATED.code
        val expectedPINLength = InstancesManager.transactionData.expectedPinLength
        // The expected PIN length string from transaction data is passed as its bytes in the same
        // slot where the contactless path passes its fixed list.
        val panTypeSupported = expectedPINLength
        emvChipApi.setPCIModeParam(0x01, panTypeSupported.toByteArray(), 120000)
        emvChipApi.delAllApp()
        val list = LoadConfigData.getEmvAppLists()
        for (aid in list) {
            ret = emvChipApi.addApp(aid)
            if (ret != 0) {
                InstancesManager.transactionData.return_code = ret.toString()
                return
            }
        }

        //  get application and list
        val appList = EMV_APPLIST()
        for (i in list.indices) {
            ret = emvChipApi.getApp(i, appList)
            if (ret != 0) {
                Logger.error("EMVGetApp err : $ret")
                InstancesManager.transactionData.return_code = ret.toString()
                return
            }
        }
        setExtendFunc(7, byteArrayOf(1), 1)
        ret = emvChipApi.appSelect(0, 1)
        if (ret != 0) {
            Logger.error("EMVAppSelect : $ret")
            InstancesManager.transactionData.return_code = ret.toString()
            return
        }
        ret = emvChipApi.readAppData()
        if (ret != 0) {
            Logger.error("EMVReadAppData : $ret")
            InstancesManager.transactionData.return_code = ret.toString()
            return
        }
        val mEmvCapk = LoadConfigData.getmEmvCapk()
        // Every configured key is deleted before addCapkIntoEmvLib adds back only the keys
        // matching this card's RID and index.
        clearExistingCapkData(mEmvCapk)
        addCapkIntoEmvLib()
        InstancesManager.transactionData.cardDetails = getCardDetails()
        ret = emvChipApi.cardAuth()
        if (ret != 0) {
            Logger.error("EMVCardAuth : $ret")
            InstancesManager.transactionData.return_code = ret.toString()
            return
        }
        loadCardHolderName()
        verifyAndExecuteFirstGenACCall()
    }

    /**
     * Converts the amount string with Utils.formatAmount and writes the currency's sendable code
     * as EMV tag 5F2A through EMVCallbackFactory, decoding the hex first, so "0826" becomes the
     * two bytes 08 26.
     */
    fun updateAmountAndCurrency(updatedAmount: String?, updatedCurrency: Currency) {
        ulAmntAuth = Utils.formatAmount(updatedAmount)
        val countryCode = updatedCurrency.getSendableCurrencyCode()
        val decodedData: ByteArray = HexUtil.decodeHex(countryCode)
        EMVCallbackFactory.setTlv(0x5F2A.toShort(), decodedData)
    }
}

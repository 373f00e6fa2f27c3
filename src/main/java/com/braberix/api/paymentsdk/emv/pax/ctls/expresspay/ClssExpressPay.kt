/*
 * Runs one ExpressPay contactless card transaction through the jemv ClssAmexApi kernel, starting
 * from the entry point's final-select output. processTransaction is the main path, and it calls
 * the kernel in a fixed order. First it optionally enables DRL, then it loads reader and
 * additional reader parameters, passes final-select and transaction data, and runs Proctrans.
 * After that it reads records, loads the CA public key and revocation entry, authenticates the
 * card, adds DRL entries and starts the transaction. startTransaction sets an ACType that
 * processTransactionResult later turns into a TransResult, and amexFlowComplete hands the online
 * host response back through completeTrans. The steps share state: transactionMode is filled by
 * Proctrans and read by transPath, isFullOnline can be cleared by startTransaction and is read by
 * amexFlowComplete, and cvmType is filled when the result is processed.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.expresspay

import android.os.ConditionVariable

import com.braberix.api.paymentsdk.Constants
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.ctls.CtlssTransaction
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.TransResult
import com.braberix.api.paymentsdk.emv.pax.ctls.mapper.CapabilitiesMapper
import com.braberix.api.paymentsdk.emv.pax.pinprompt.PleaseSeePhone
import com.braberix.api.paymentsdk.emv.pax.util.LoadConfigData
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetter
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetterFactory
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.paymentsdk.utils.SafeParserUtil
import com.braberix.api.paymentsdk.utils.TrackUtils
import com.braberix.api.shared.CountryCode
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.tlv.Pan
import com.pax.jemv.amex.api.ClssAmexApi
import com.pax.jemv.amex.model.CLSS_AEAIDPARAM
import com.pax.jemv.amex.model.Clss_AddReaderParam_AE
import com.pax.jemv.amex.model.Clss_ReaderParam_AE
import com.pax.jemv.amex.model.ONLINE_PARAM
import com.pax.jemv.amex.model.TransactionMode
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.ByteArray
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_ProgramID_II
import com.pax.jemv.clcommon.Clss_ReaderParam
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.clcommon.CvmType
import com.pax.jemv.clcommon.DDAFlag
import com.pax.jemv.clcommon.EMV_CAPK
import com.pax.jemv.clcommon.EMV_REVOCLIST
import com.pax.jemv.entrypoint.api.ClssEntryApi

import java.util.Arrays


/**
 * Holds one kernel session: the AID parameters, entry-point output, pre-processing info,
 * configuration and currency given here are pushed into the kernel during processTransaction.
 */
class ClssExpressPay(
    var aidParam: CLSS_AEAIDPARAM,
    outParam: EntryOutParam,
    var interInfo: Clss_PreProcInterInfo,
    var emvCTLSData: EmvCTLSData,
    var emvCommonData: EmvCommonData,
    transParam: Clss_TransParam,
    var currency: Currency
) : Constants(), CtlssTransaction {
    /**
     * Released by setResult; while it is null, setResult has no effect.
     */
    private var cv: ConditionVariable? = null
    /**
     * Set through setFullOnline and possibly cleared by startTransaction; amexFlowComplete chooses
     * completion mode 3 only while it is still true.
     */
    private var isFullOnline = false
    /**
     * processTransaction overwrites this from emvCTLSData.supportDrl at its start, so a value
     * given to setSupportDRL beforehand does not survive that call.
     */
    private var isSupportDRL = false
    override lateinit var outParam: EntryOutParam
    /**
     * Built by startTransaction only for the delayed-authorization completion and stays null until
     * then.
     */
    private var ptOnlineParam: ONLINE_PARAM? = null
    /**
     * Created fresh in every processTransaction and filled by the kernel in procTrans; transPath
     * and startTransaction dereference it with !!, so they must run after procTrans.
     */
    var transactionMode: TransactionMode? = null
    private val ddaFlag = DDAFlag()
    /**
     * Filled from the kernel in processTransactionResult and exposed as an Int through cVMType.
     */
    override var cvmType = CvmType()
    /**
     * Handed to setTransData during processTransaction; it is passed to the kernel as it stands,
     * null included.
     */
    var transParam: Clss_TransParam? = transParam

    /**
     * outParam is a lateinit override, so the constructor argument is stored here rather than in
     * the parameter list.
     */
    init {
        this.outParam = outParam
    }

    /**
     * This method and the other internal wrappers forward straight to ClssAmexApi or ClssEntryApi
     * and return the kernel code unchanged; callers in this class treat 0 as success and anything
     * else as an error to stop on.
     */
    internal fun addCAPK(emvCapk: EMV_CAPK): Int {
        return ClssAmexApi.Clss_AddCAPK_AE(emvCapk)
    }

    internal fun addDRL(programId: Clss_ProgramID_II): Int {
        return ClssAmexApi.Clss_AddDRL_AE(programId)
    }

    internal fun addRevocList(emvRevocList: EMV_REVOCLIST): Int {
        return ClssAmexApi.Clss_AddRevocList_AE(emvRevocList)
    }

    /**
     * Feeds the online authorization outcome back to the kernel after startTransaction. It returns
     * -17 without touching the kernel when neither issuer authentication data nor script data came
     * back.
     */
    fun amexFlowComplete(
        result: Int,
        aucRspCode: kotlin.ByteArray?,
        aucAuthCode: kotlin.ByteArray,
        sAuthData: kotlin.ByteArray?,
        sgAuthDataLen: Int,
        sIssuerScript: kotlin.ByteArray?,
        sgScriptLen: Int
    ): Int {
        if (sgAuthDataLen == 0 && sgScriptLen == 0) {
            return -17
        }
        // The caller's result and response code are reduced to the kernel's online result code;
        // see getOnlineResult for the mapping.
        val onlineResult = getOnlineResult(result, aucRspCode)
        val byteArray = ByteArray()
        getTLVData(0x9F6E.toShort(), byteArray)
        // Mode 3 is chosen only when bit 0x20 of the first byte of tag 9F6E is set and full online
        // is still on. For example, a first byte of 0x60 with isFullOnline true gives 3, while
        // 0x40 gives 4.
        val ucTransactionMode: Byte = if (byteArray.data[0].toInt() and 0x20 != 0 && isFullOnline) {
            3
        } else {
            4
        }
        val onlineParameters = getOnlineParameters(
            aucRspCode,
            aucAuthCode,
            sAuthData,
            sgAuthDataLen,
            sIssuerScript,
            sgScriptLen
        )
        // The advice flag is a fresh ByteArray whose kernel output is not read.
        return completeTrans(onlineResult.toByte(), ucTransactionMode, onlineParameters, ByteArray())
    }

    internal fun cardAuth(): Int {
        return ClssAmexApi.Clss_CardAuth_AE()
    }

    /**
     * Pushes the reader parameters, then the additional reader parameters, then the AID
     * parameters. A failing reader set returns early with its code. aidParam is non-null, so the
     * AID set always runs, and its code replaces the additional-parameter result as the return
     * value.
     */
    fun clssBaseParameterSet(emvCTLSData: EmvCTLSData): Int {
        val readerParam = generateReaderParam(emvCTLSData)
        var ret = setReaderParam(readerParam)
        if (ret != 0) {
            Logger.error("ClssAmexApi.Clss_SetReaderParam_AE(szReaderParam) error, ret = $ret")
            return ret
        }
        // The 4- and 27-byte buffers give the kernel room to write its current values in
        // getAddReaderParam. Only the TTQ and delayed-authorization flag are then replaced, and
        // the rest goes back as read.
        val addReaderParam = Clss_AddReaderParam_AE(kotlin.ByteArray(4), 0.toByte(), kotlin.ByteArray(27))
        getAddReaderParam(addReaderParam)
        addReaderParam.aucTmTransCapa = HexUtil.decodeHex(emvCTLSData.ttq)
        addReaderParam.ucDelayAuthFlag = SafeParserUtil.parseToByte(emvCTLSData.delayAuthFlag)
        ret = setAddReaderParam(addReaderParam)
        Logger.info("Clss_SetAddReaderParam_AE = $ret")
        Logger.info("aucTmTransCapa : " + HexUtil.encodeHex(addReaderParam.aucTmTransCapa))
        if (aidParam != null) {
            ret = setAEAidParam(aidParam)
        }
        return ret
    }

    internal fun completeTrans(
        onlineResult: Byte,
        transactionMode: Byte,
        onlineParam: ONLINE_PARAM,
        adviceFlag: ByteArray
    ): Int {
        return ClssAmexApi.Clss_CompleteTrans_AE(onlineResult, transactionMode, onlineParam, adviceFlag)
    }

    internal fun delAllCAPK() {
        ClssAmexApi.Clss_DelAllCAPK_AE()
    }

    internal fun delAllRevocList() {
        ClssAmexApi.Clss_DelAllRevocList_AE()
    }

    internal fun delCurrentApp(): Int {
        return ClssEntryApi.Clss_DelCurCandApp_Entry()
    }

    /**
     * Adds every configured DRL program entry, first replacing its reader CVM limit with the
     * currency's configured limit when that limit is not blank. Only the last addDRL code is
     * returned, an empty list returns 0, and processTransaction ignores the result.
     */
    fun expressPaySetDRLParam(): Int {
        val listDrl = LoadConfigData.getAeDrlDataList()
        val cvmLimit = InstancesManager.configManager.cvmLimitFromCurrencyBlock(currency.code)
        var ret = 0
        if (!listDrl.isEmpty()) {
            for (programID in listDrl) {
                if (Util.isNotBlank(cvmLimit)) {
                    programID.aucRdCVMLmt = HexUtil.decodeHex(cvmLimit)
                }
                ret = addDRL(programID)
                Logger.sensitive("cvmLimit : " + HexUtil.encodeHex(programID.aucRdCVMLmt))
                Logger.sensitive("Clss_AddDRL_AE, ret : $ret")
            }
        }
        Logger.sensitive("expressPaySetDRLParam, ret : $ret")
        return ret
    }


    /**
     * Mode 1 is the magnetic-stripe path, the same test isMSRContactlessTransactionMode uses, so
     * it gets the mag variant of the card data. Any other mode gets the EMV contactless variant.
     * This needs procTrans to have run first.
     */
    override fun fetchCtlsCardDetails(): CardDetails {
        return if (transPath == 1) {
            InstancesManager.cardDetailsBuilder.generateEmvDataAEMag()
        } else {
            InstancesManager.cardDetailsBuilder.generateEmvDataAECtlss()
        }
    }


    /**
     * Fills the reader parameters from the merchant configuration and the transaction currency. A
     * missing merchant location, merchant ID or terminal ID becomes an empty value, and the
     * terminal capabilities come from CapabilitiesMapper.
     */
    fun generateReaderParam(emvCTLSData: EmvCTLSData): Clss_ReaderParam_AE {
        val readerParam = Clss_ReaderParam_AE()
        val merchantName = emvCommonData.merchantLocation.orEmpty()
        readerParam.stReaderParam = Clss_ReaderParam()
        readerParam.stReaderParam.ulReferCurrCon = 0L
        readerParam.stReaderParam.aucMchNameLoc = merchantName.toByteArray(Charsets.UTF_8)
        readerParam.stReaderParam.usMchLocLen = readerParam.stReaderParam.aucMchNameLoc.size.toShort()
        readerParam.stReaderParam.aucMerchCatCode = HexUtil.decodeHex(emvCommonData.merchantCategoryCode)
        readerParam.stReaderParam.aucMerchantID =
            emvCommonData.merchantId?.toByteArray(Charsets.UTF_8) ?: kotlin.ByteArray(0)
        readerParam.stReaderParam.acquierId = aidParam.AcquierId
        readerParam.stReaderParam.aucTmID =
            emvCommonData.terminalId?.value()?.toByteArray(Charsets.UTF_8) ?: kotlin.ByteArray(0)
        readerParam.stReaderParam.ucTmType =
            (SafeParserUtil.parseToByte(HexUtil.hexToDec(emvCommonData.terminalType)))
        readerParam.stReaderParam.aucTmCapAd = HexUtil.decodeHex(emvCommonData.additionalCapability)
        readerParam.stReaderParam.aucTmCntrCode = HexUtil.decodeHex(emvCommonData.countryCode)
        readerParam.stReaderParam.aucTmTransCur = HexUtil.decodeHex(currency.code.toString())
        // The same transCurrExp is used for both the transaction and the reference currency
        // exponent, and it defaults to "0" when absent.
        readerParam.stReaderParam.ucTmTransCurExp =
            (HexUtil.decToHex((emvCommonData.transCurrExp ?: "0").toInt())).toByte()
        readerParam.stReaderParam.aucTmRefCurCode = HexUtil.decodeHex(emvCommonData.transCurrCode)
        readerParam.stReaderParam.ucTmRefCurExp =
            (HexUtil.decToHex((emvCommonData.transCurrExp ?: "0").toInt())).toByte()
        readerParam.aucUNRange = HexUtil.decodeHex(emvCTLSData.unRange)
        readerParam.ucTmSupOptTrans = emvCTLSData.supportOptModeTransFlag?.toByte() ?: 0.toByte()
        readerParam.stReaderParam.aucTmCap = CapabilitiesMapper.toPaxCapabilities(emvCTLSData, emvCommonData)
        return readerParam
    }


    internal fun getAddReaderParam(addReaderParam: Clss_AddReaderParam_AE): Int {
        return ClssAmexApi.Clss_GetAddReaderParam_AE(addReaderParam)
    }

    val cVMType: Int
        get() = cvmType.type.toInt()

    /**
     * Reads the issuer country code tag through the AECtlss getter and parses its hex text form.
     */
    override fun getCountryCode(): CountryCode {
        val instance = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.AECtlss)
        return CountryCode.parse(HexUtil.encodeHex(instance.getTlvTag(EmvTag.TAG_ISSUER_COUNTRY_CODE)))
    }

    internal fun getCvmType(): Byte {
        return ClssAmexApi.Clss_GetCvmType_AE()
    }

    fun getDDAFlag(): Int {
        return ddaFlag.flag.toInt()
    }

    internal fun getDebugInfo(): Int {
        return ClssAmexApi.Clss_GetDebugInfo_AE()
    }

    /**
     * Copies the host response into a kernel ONLINE_PARAM: exactly 2 response-code bytes, 6
     * auth-code bytes, and the given lengths of issuer data and script. aucAuthCode must therefore
     * hold at least 6 bytes, and null arrays throw at the !! operators.
     */
    fun getOnlineParameters(
        aucRspCode: kotlin.ByteArray?,
        aucAuthCode: kotlin.ByteArray,
        sAuthData: kotlin.ByteArray?,
        sgAuthDataLen: Int,
        sIssuerScript: kotlin.ByteArray?,
        sgScriptLen: Int
    ): ONLINE_PARAM {
        val onlineParam = ONLINE_PARAM()
        System.arraycopy(aucRspCode!!, 0, onlineParam.aucRspCode, 0, 2)
        onlineParam.nAuthCodeLen = aucAuthCode.size
        System.arraycopy(aucAuthCode, 0, onlineParam.aucAuthCode, 0, 6)
        System.arraycopy(sAuthData!!, 0, onlineParam.aucIAuthData, 0, sgAuthDataLen)
        onlineParam.nIAuthDataLen = sgAuthDataLen
        System.arraycopy(sIssuerScript!!, 0, onlineParam.aucScript, 0, sgScriptLen)
        onlineParam.nScriptLen = sgScriptLen
        return onlineParam
    }

    /**
     * Maps a result of 6 to 1 and a result of 1 to 0. Otherwise, a response code whose first two
     * bytes are the characters "89" gives 3, and anything else gives 4. For example, result 2 with
     * "89" gives 3, and result 2 with "00" gives 4.
     */
    fun getOnlineResult(result: Int, aucRspCode: kotlin.ByteArray?): Int {
        return when {
            result == 6 -> {
                1
            }
            result == 1 -> {
                0
            }
            Arrays.equals(Arrays.copyOf(aucRspCode, 2), "89".toByteArray(Charsets.UTF_8)) -> {
                3
            }
            else -> 4
        }
    }

    override fun getPan(): Pan? {
        val getter: TlvTagGetter = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.AECtlss)
        return CardDetailsBuilder().generatePanTag(getter)
    }

    internal fun getTLVData(data: Short, byteArray: ByteArray): Int {
        return ClssAmexApi.Clss_GetTLVData_AE(data, byteArray)
    }

    /**
     * Throws if read before procTrans has created transactionMode.
     */
    val transPath: Int get() = transactionMode!!.mode

    /**
     * On -35, the current candidate application is removed through the entry point; the method
     * returns -48 if that removal succeeds, and the removal's own code otherwise. A result of 1
     * becomes 0, and any other code passes through unchanged.
     */
    override fun handleTransactionError(ret: Int): Int {
        return if (ret == -35) {
            var nRet = delCurrentApp()
            if (0 == nRet) nRet = -48
            nRet
        } else {
            if (ret == 1) 0 else ret
        }
    }

    override fun isMSRContactlessTransactionMode(): Boolean {
        return transPath == 1
    }

    internal fun nGetTrackMapData(index: Byte, byteArray: ByteArray): Int {
        return ClssAmexApi.Clss_nGetTrackMapData_AE(index, byteArray)
    }

    internal fun procTrans(transactionMode: TransactionMode): Int {
        return ClssAmexApi.Clss_Proctrans_AE(transactionMode)
    }

    /**
     * Each kernel step below stops the flow and returns its own nonzero code, and the steps run in
     * the order the kernel needs them. DRL entries are added only after card authentication, their
     * result is ignored, and startTransaction supplies the final code.
     */
    override fun processTransaction(outParam: EntryOutParam, actype: ACType): Int {
        isSupportDRL = Util.stringFlagToBoolean(emvCTLSData.supportDrl)
        if (isSupportDRL) {
            val ret = setExtendFunction(byteArrayOf(1))
            if (ret != 0) {
                return ret
            }
        }
        val ret = clssBaseParameterSet(emvCTLSData)
        if (ret != 0) {
            Logger.error("clssBaseParameterSet error, ret = $ret")
            return ret
        }
        val nRet = setFinalSelectedData(outParam)
        if (nRet != 0) {
            Logger.error("ClssAmexApi.Clss_SetFinalSelectData_AE(outParam.sDataOut, outParam.iDataLen) error, ret = $nRet")
            return nRet
        }
        val setTransDataRet = setTransData(transParam, interInfo)
        if (setTransDataRet != 0) {
            Logger.error("ClssAmexApi.Clss_SetTransData_AE(transParam, interInfo) error, ret = $setTransDataRet")
            return setTransDataRet
        }
        // A new mode object for each run, which procTrans fills before anything reads transPath.
        transactionMode = TransactionMode()
        val procTransRet = procTrans(transactionMode!!)
        if (procTransRet != 0) {
            var nRet1 = procTransRet
            // Same -35 handling as handleTransactionError: the candidate is removed, and -48 is
            // returned when that removal succeeds.
            if (nRet1 == -35) {
                nRet1 = delCurrentApp()
                if (nRet1 == 0) {
                    nRet1 = -48
                }
            }
            Logger.error("ClssAmexApi.Clss_DelCurCandApp_Entry() error, ret = $nRet1")
            return nRet1
        }
        val optimizeFlag = ByteArray()
        val readRecordRet = readRecord(optimizeFlag)
        if (readRecordRet != 0) {
            Logger.error("ClssAmexApi.Clss_ReadRecord_AE(optimizeFlag) error, ret = $readRecordRet")
            return readRecordRet
        }
        val setCAPKRet = setCAPK()
        if (setCAPKRet != 0) {
            Logger.error("ClssAmexApi.Clss_ReadRecord_AE(optimizeFlag) error, ret = $setCAPKRet")
            return setCAPKRet
        }
        val cardAuthRet = cardAuth()
        if (cardAuthRet != 0) {
            Logger.error("ClssAmexApi.Clss_CardAuth_AE() error, ret = $cardAuthRet")
            return cardAuthRet
        }
        if (isSupportDRL) {
            expressPaySetDRLParam()
        }
        return startTransaction(actype)
    }

    /**
     * The CVM type is read from the kernel first, so cVMType is current even on a decline. AC type
     * 0x00 sets result 4 and returns -11. Type 0x02 sets result 7, and any other type sets result
     * 3; both of these return 0.
     */
    override fun processTransactionResult(transResult: TransResult, acType: ACType): Int {
        cvmType.type = getCvmType()

        when (acType.type) {
            0x00 -> {
                transResult.setResult(4)
                return -11
            }
            0x02 -> {
                transResult.setResult(7)
            }
            else -> {
                transResult.setResult(3)
            }
        }
        return 0
    }

    internal fun readRecord(input: ByteArray): Int {
        return ClssAmexApi.Clss_ReadRecord_AE(input)
    }

    internal fun setAEAidParam(aidParam: CLSS_AEAIDPARAM): Int {
        return ClssAmexApi.Clss_SetAEAidParam_AE(aidParam)
    }

    internal fun setAddReaderParam(addReaderParam: Clss_AddReaderParam_AE): Int {
        return ClssAmexApi.Clss_SetAddReaderParam_AE(addReaderParam)
    }

    /**
     * Reloads the key material for this card. It clears all CA keys and revocation entries, then
     * reads the terminal AID (9F06) and the CA public key index (8F) from the kernel. It fetches
     * the matching key when the index allows it, then adds the key and a revocation entry built
     * from the AID, the default serial and the index.
     */
    fun setCAPK(): Int {
        val emvCapkData = EMV_CAPK()
        val tempAid = ByteArray()
        val tempKeyIndex = ByteArray()

        delAllRevocList()
        delAllCAPK()
        var ret = getTLVData(0x9F06.toShort(), tempAid)
        if (ret != 0) {
            Logger.error("ClssAmexApi.Clss_GetTLVData_AE((short) 0x9F06, sAid) error, ret = $ret")
            return ret
        }
        ret = getTLVData(0x8F.toShort(), tempKeyIndex)
        if (ret != 0) {
            Logger.error("ClssWaveApi.clssWaveGetTLVData((short) 0x8F, ucKeyIndex) error, ret = $ret")
            return ret
        }

        // When the check fails, the EMV_CAPK created above is still passed, unfilled, to addCAPK
        // below.
        if (PaxErrorUtils.isCapkLoadingPossible(tempKeyIndex.data)) {
            ret = getCapk(tempAid.data, tempKeyIndex.data[0], emvCapkData)
            if (ret != 0) {
                Logger.error("callback.getCapk error, ret = $ret")
                return ret
            }
        }

        // A failure here is only logged; ret is then overwritten by addRevocList, so the method
        // returns the revocation-list code.
        ret = addCAPK(emvCapkData)
        if (ret != 0) {
            Logger.error("ClssWaveApi.clssWaveAddCapk(stEMVCapk) error, ret = $ret")
        }

        val revocList = TrackUtils.getRevocList(tempAid.data, PAX_DEFAULT_CERT_SN, tempKeyIndex.data)
        ret = addRevocList(revocList)
        if (ret != 0) {
            Logger.error("ClssWaveApi.Clss_AddRevocList_Wave(stEMVCapk) , ret = $ret")
        }
        return ret
    }

    internal fun setExtendFunction(input: kotlin.ByteArray): Int {
        return ClssAmexApi.Clss_SetExtendFunction_AE(input)
    }

    internal fun setFinalSelectData(data: kotlin.ByteArray, length: Int): Int {
        return ClssAmexApi.Clss_SetFinalSelectData_AE(data, length)
    }

    override fun setFinalSelectedData(outParam: EntryOutParam): Int {
        val nRet = setFinalSelectData(outParam.getSDataOut(), outParam.getIDataLen())
        if (nRet != 0) {
            Logger.error("ClssAmexApi.Clss_SetFinalSelectData_AE(outParam.sDataOut, outParam.iDataLen) error, ret = $nRet")
            return nRet
        }
        return 0
    }

    /**
     * Affects only the completion mode chosen in amexFlowComplete, and startTransaction may clear
     * it again.
     */
    fun setFullOnline(fullOnline: Boolean) {
        isFullOnline = fullOnline
    }

    override fun setPaymentParameters(): Int {
        return 0
    }

    internal fun setReaderParam(readerParam: Clss_ReaderParam_AE): Int {
        return ClssAmexApi.Clss_SetReaderParam_AE(readerParam)
    }

    /**
     * Releases any thread waiting on cv.
     */
    fun setResult() {
        cv?.open()
    }

    fun setSupportDRL(supportDRL: Boolean) {
        isSupportDRL = supportDRL
    }

    /**
     * The tag is narrowed to Short with its two-byte bit pattern kept, as with the
     * 0x9F6E.toShort() calls elsewhere. The kernel return is only logged, not returned.
     */
    fun setTlv(tag: Int, value: kotlin.ByteArray) {
        val ret: Int = ClssAmexApi.Clss_SetTLVData_AE(tag.toShort(), value, value.size)
        Logger.info("setTlv, ret : $ret, tag : $tag, data : " + HexUtil.encodeHex(value) + ", dataLength : " + value.size)
    }

    internal fun setTransData(transParam: Clss_TransParam?, interInfo: Clss_PreProcInterInfo): Int {
        return ClssAmexApi.Clss_SetTransData_AE(transParam, interInfo)
    }

    internal fun startTrans(transType: Byte, adviceFlag: ByteArray, onlineFlag: ByteArray): Int {
        return ClssAmexApi.Clss_StartTrans_AE(transType, adviceFlag, onlineFlag)
    }

    /**
     * Starts the kernel transaction and turns its outcome into an AC type and return code for
     * processTransactionResult. Codes -39 and -11 give AC 0x00 and return -27, and -40 is the
     * see-phone case. Code 0 gives 0x02 when online is requested and 0x01 otherwise. Any other
     * code leaves the AC type as the caller passed it.
     */
    fun startTransaction(actype: ACType): Int {
        val adviceFlag = ByteArray()
        val onlineFlag = ByteArray()
        var ret = startTrans(0.toByte(), adviceFlag, onlineFlag)
        Logger.info("ClssAmexApi.Clss_StartTrans_AE() ret = $ret")
        Logger.info("Clss_GetDebugInfo_AE, Clss_StartTrans_AE : " + getDebugInfo())
        val byteArray = ByteArray()
        getTLVData(0x9F6E.toShort(), byteArray)
        // The kernel writes onlineFlag; a first byte of 1 means it asks for online authorization.
        val onlineFlagBoolean = onlineFlag.data[0].toInt() == 1
        if (ret == -39 || ret == -11) {
            actype.type = 0x00
            return -27
        } else if (ret == -40) {
            if (onlineFlagBoolean && transactionMode!!.mode != 1 && byteArray.data[0].toInt() and 0x20 != 0) {
                Logger.error("See phone not displayed")
                actype.type = 0x00
                return -40
            }
            val pleaseSeePhone = PleaseSeePhone()
            val nRet = pleaseSeePhone.displaySeePhone()
            Logger.info("displaySeePhone, ret : $nRet, onlineFlag : $onlineFlagBoolean")
            if (nRet != 0) {
                actype.type = 0x00
                return -7
            }
            actype.type = 0x00
            return -40 //see phone
        } else if (ret == 0) {
            actype.type = if (onlineFlagBoolean) 0x02 else 0x01
        } else {
            // Other kernel codes are only logged here; ret is returned as it is unless the
            // delayed-authorization step below replaces it.
            if (onlineFlagBoolean) {
                if (transactionMode!!.mode == 1 || byteArray.data[0].toInt() and 0x20 == 0) {
                    Logger.info("full online not supported")
                }
            } else {
                Logger.info("full online not supported")
            }
        }

        // When online is requested and the reader's delayed-authorization flag is 1, the
        // transaction is completed at once in mode 0x05. The completion uses a zero response code
        // and zero auth code with empty issuer data, and its code replaces ret.
        if (onlineFlagBoolean) {
            val addReaderParam =
                Clss_AddReaderParam_AE(kotlin.ByteArray(4), 0.toByte(), kotlin.ByteArray(27))
            getAddReaderParam(addReaderParam)
            if (addReaderParam.ucDelayAuthFlag.toInt() == 1) {
                ptOnlineParam = ONLINE_PARAM()
                val myRspCode = HexUtil.decodeHex("0000")
                System.arraycopy(myRspCode, 0, ptOnlineParam!!.aucRspCode, 0, 2)
                ptOnlineParam!!.nAuthCodeLen = 6
                ptOnlineParam!!.aucAuthCode = byteArrayOf(0, 0, 0, 0, 0, 0)
                ptOnlineParam!!.aucIAuthData = byteArrayOf(0)
                ptOnlineParam!!.nIAuthDataLen = 0
                ptOnlineParam!!.aucScript = byteArrayOf(0)
                ptOnlineParam!!.nScriptLen = 0
                ret = completeTrans(0.toByte(), 0x05.toByte(), ptOnlineParam!!, adviceFlag)
            }
            // Mode 2 with bit 0x20 of 9F6E set turns full online off, so a later amexFlowComplete
            // picks mode 4.
            if (byteArray.data[0].toInt() and 0x20 != 0
                && transactionMode!!.mode == 2
            ) {
                isFullOnline = false
            }
        }
        return ret
    }

    /**
     * Kernel core initialization, callable without an instance.
     */
    companion object {
        @JvmStatic
        fun coreInit(): Int {
            return ClssAmexApi.Clss_CoreInit_AE()
        }
    }
}

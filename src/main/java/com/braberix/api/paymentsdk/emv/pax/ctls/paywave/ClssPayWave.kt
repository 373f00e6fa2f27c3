/*
 * Runs the Visa payWave contactless kernel for one transaction after the entry point has selected
 * an application. The constructor builds the Visa AID parameters once. processTransaction then
 * loads reader parameters, final selection data, optional DRL data, AID parameters, tag 9C and
 * transaction data into the kernel, and starts it. processTransactionResult branches on the path
 * the kernel wrote into transactionPath, sending it to the MSD, qVSDC or plain contactless
 * handling. Offline data authentication reloads CAPK and revocation entries and shares ddaFlag and
 * cvmType with the kernel; a status of 0 counts as success and any other code is passed back up.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.paywave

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
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.tlv.Pan
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.ByteArray
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_ProgramID_II
import com.pax.jemv.clcommon.Clss_ReaderParam
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.clcommon.Clss_VisaAidParam
import com.pax.jemv.clcommon.CvmType
import com.pax.jemv.clcommon.DDAFlag
import com.pax.jemv.clcommon.EMV_CAPK
import com.pax.jemv.clcommon.EMV_REVOCLIST
import com.pax.jemv.clcommon.TransactionPath
import com.pax.jemv.entrypoint.api.ClssEntryApi
import com.pax.jemv.paywave.api.ClssWaveApi
import kotlinx.coroutines.CoroutineScope
import java.util.Arrays

/**
ClssPayWave handles contactless wave enabled visa transactions
@param emvCTLSData      - [EmvCTLSData] Contactless data from the config service
@param emvCommonData    - [EmvCommonData] Commondata object from the config service
@param transParam       - [Clss_TransParam] Transaction setting data
@param outParam         - [EntryOutParam] Entrypoint outparam from application selection
@param interInfo        - [Clss_PreProcInterInfo] Preprocessing data processed before clss calls
@param currency         - [Currency] Current currency to be used in transaction
 */
class ClssPayWave(
    override var outParam: EntryOutParam,
    var interInfo: Clss_PreProcInterInfo,
    var emvCTLSData: EmvCTLSData,
    var emvCommonData: EmvCommonData,
    val transParam: Clss_TransParam,
    private val currency: Currency
): Constants(), CtlssTransaction {

    /**
    Source path of transaction type updated by clas libraries after initial processing
     */
    var transactionPath = TransactionPath()

    /**
    DDA ExecutionFlag
     */
    private val ddaFlag = DDAFlag()
    /**
    CVM type for the transaction
     */
    override var cvmType = CvmType()

    /**
     * Built once in init and reused unchanged by every setTransactionParameters call, so config
     * changes after construction do not reach it.
     */
    val visaAidParam: Clss_VisaAidParam
    
    init {
        val aucWaveType = byteArrayOf(0x01, 0x02)
        // Floor limit, domestic-only flag and DDA version number come from the contactless config
        // through SafeParserUtil; the byte 2 and the two-byte aucWaveType list are passed as fixed
        // values.
        this.visaAidParam = Clss_VisaAidParam(
            SafeParserUtil.parseToLong(emvCTLSData.termFloorLimit),
            SafeParserUtil.parseToByte(emvCTLSData.domesticOnly),
            2.toByte(),
            aucWaveType,
            SafeParserUtil.parseToByte(emvCTLSData.ddaVerNum)
        )
    }

    /**
    Loads capk for offline data authentication
    @param emvCapk - [EMV_CAPK] For capkindex and RID
     */
    internal fun addCapk(emvCapk: EMV_CAPK): Int {
        return ClssWaveApi.Clss_AddCAPK_Wave(emvCapk)
    }

    /**
    Loads Certificate Revocation List data for offline data authentication
    @param emvRevoclist: EMV_REVOCLIST
     */
    internal fun addRevocList(emvRevoclist: EMV_REVOCLIST): Int {
        return ClssWaveApi.Clss_AddRevocList_Wave(emvRevoclist)
    }


    /**
    Initializaiton of transaction parameters for clss libs
    @return Integer value
     */
    fun clssBaseParameterSet(): Int {
        //WaveGetReaderParam
        val pxReaderParam = Clss_ReaderParam()
        // Reads the kernel's current reader parameters first, so fields not overwritten below keep
        // whatever the kernel already holds; a failed read aborts before anything is set.
        var ret = getReaderParam(pxReaderParam)
        if (ret != 0) {
            Logger.error("ClssWaveApi.WaveGetReaderParam(szReaderParam) error, ret = $ret")
            return ret
        }

        // Acquirer id, country code and currency code go in hex-decoded, while the terminal type
        // is converted from hex to decimal before becoming a byte.
        pxReaderParam.acquierId = HexUtil.decodeHex(emvCTLSData.acquirerId)
        pxReaderParam.ucTmType = SafeParserUtil.parseToByte(HexUtil.hexToDec(emvCommonData.terminalType))
        pxReaderParam.aucTmCntrCode = HexUtil.decodeHex(emvCommonData.countryCode)
        pxReaderParam.aucTmTransCur = HexUtil.decodeHex(currency.code.toString())
        // A null currency exponent is treated as "0".
        pxReaderParam.ucTmTransCurExp = HexUtil.decToHex(Integer.parseInt(emvCommonData.transCurrExp ?: "0")).toByte()
        val terminalId = emvCommonData.terminalId?.value()
        // Terminal and merchant ids are passed as the raw bytes of their strings, and an empty
        // array when the config value is null.
        pxReaderParam.aucTmID = terminalId?.toByteArray() ?: byteArrayOf()
        pxReaderParam.aucMerchantID = emvCommonData.merchantId?.toByteArray() ?: byteArrayOf()

        // Terminal capabilities are derived by CapabilitiesMapper from both the contactless and
        // the common config.
        pxReaderParam.aucTmCap = CapabilitiesMapper.toPaxCapabilities(emvCTLSData, emvCommonData)
        // SetReaderParam
        ret = setReaderParam(pxReaderParam)
        if (ret != 0) {
            Logger.error("ClssWaveApi.Clss_SetReaderParam_Wave(szReaderParam) error, ret = $ret")
        }
        // The result is the status of setReaderParam; a failure is logged and returned so
        // setTransactionParameters stops.
        return ret
    }

    /**
    Offline data authentication for clss transactions
    @param actype - [ACType]
    @param ddaFlag - [DDAFlag]
    @return Integer value
     */
    internal fun clssCardAuth(actype: ACType, ddaFlag: DDAFlag): Int {
        // The kernel writes its DDA execution result into the passed ddaFlag, which getDDAFlag and
        // offlineDataAuthentication read afterwards.
        return ClssWaveApi.Clss_CardAuth_Wave(actype, ddaFlag)
    }

    /**
    Processes the transaction based on restirction
    @return Integer value
     */
    internal fun clssProcRestric(): Int {
        return ClssWaveApi.Clss_ProcRestric_Wave()
    }

    /**
    Removes all capk keys
     */
    internal fun delAllCapk() {
        ClssWaveApi.Clss_DelAllCAPK_Wave()
    }

    /**
    Removes all revocation list entries
     */
    internal fun delAllRevocList() {
        ClssWaveApi.Clss_DelAllRevocList_Wave()
    }

    /**
    Removes the current candidate application from the entry point
     */
    internal fun delCurrentApp(): Int {
        return ClssEntryApi.Clss_DelCurCandApp_Entry()
    }

    /**
    Builds the card details of the contactless card
     */
    override fun fetchCtlsCardDetails(): CardDetails {
        val cardDetailsBuilder = InstancesManager.cardDetailsBuilder
        // Uses the shared builder from InstancesManager, so the details reflect whatever tag data
        // that builder holds for this transaction.
        return cardDetailsBuilder.generateEMVDataVTS()
    }

    /**
    Generates Certificate Revocation List payload
    @param aid                  - [ByteArray] Application identifier
    @param index              - [Byte] Capk identifier
    @param ucCertSn           - [ByteArray] Certificate serial number
    @return [EMV_REVOCLIST] certificate[EMV_REVOCLIST]
     */
    fun generateEmvRevoclist(
        aid: kotlin.ByteArray?,
        index: Byte,
        ucCertSn: kotlin.ByteArray?
    ): EMV_REVOCLIST {
        val emvRevoclist = EMV_REVOCLIST()
        // Needs aid of at least 5 bytes and ucCertSn of at least 3; a null argument throws
        // NullPointerException through !!, and a shorter array makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(aid!!, 0, emvRevoclist.ucRid, 0, 5)
        emvRevoclist.ucIndex = index
        System.arraycopy(ucCertSn!!, 0, emvRevoclist.ucCertSn, 0, 3)
        return emvRevoclist
    }

    /**
     * Returns the cached cvmType field, unlike getCvmType, which asks the kernel. The field
     * changes only after a successful card authentication or processTransactionResult, so before
     * that it holds the default CvmType value.
     */
    fun getCVMType(): Int {
        return cvmType.type.toInt()
    }

    /**
    Retrieves capk from callback
    @param aid                  - [ByteArray] Application identifier
    @param index              - [Byte] Capk identifier
    @param capk                - [EMV_CAPK] Capk object to be formated
    @return Integer value
     */
    override fun getCapk(aid: kotlin.ByteArray?, index: Byte, capk: EMV_CAPK?): Int {
        return super<CtlssTransaction>.getCapk(aid, index, capk)
    }

    /**
    Retreives the country code from the card
    @return Country code
     */
    override fun getCountryCode(): CountryCode? {
        val instance = TlvTagGetterFactory.generateInstance(
            TlvTagGetterFactory.CardBrand.PayWave
        )
        // The issuer country code tag is read through the PayWave tag getter, hex-encoded and
        // parsed; parse may yield null, which is returned as is.
        val bytes = instance.getTlvTag(EmvTag.TAG_ISSUER_COUNTRY_CODE)
        val isoCode = HexUtil.encodeHex(bytes)
        return CountryCode.parse(isoCode)
    }

    override val customScope: CoroutineScope
        get() = super<CtlssTransaction>.customScope

    /**
     * Gets the final parsed card validation data
     * @return Cvm type of card
     */
    internal fun getCvmType(): Byte {
        // Queries the kernel directly; callers copy the result into cvmType.type.
        return ClssWaveApi.Clss_GetCvmType_Wave()
    }

    /**
     * Gets the DDA execution flag
     * @return DDA flag
     */
    fun getDDAFlag(): Int {
        // Holds the flag written by the most recent clssCardAuth call on this instance.
        return ddaFlag.flag.toInt()
    }

    /**
    Debug information for clss transactions
    @return EMV error code
     */
    internal fun getDebugInfo(): Int {
        return ClssWaveApi.Clss_GetDebugInfo_Wave()
    }

    /**
    Gets the transaction type to be processed after processing initializing transaction
    @return Transaction type
     */
    internal fun getMsdType(): Byte {
        return ClssWaveApi.Clss_GetMSDType_Wave()
    }

    override fun getPan(): Pan? {
        val instance = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PayWave)
        // Builds the PAN from a new CardDetailsBuilder rather than the shared one used by
        // fetchCtlsCardDetails.
        return CardDetailsBuilder().generatePanTag(instance)
    }

    /**
    Get the terminal configuration params
    @return Integer value
     */
    internal fun getReaderParam(szReaderParam: Clss_ReaderParam): Int {
        return ClssWaveApi.Clss_GetReaderParam_Wave(szReaderParam)
    }

    /**
    Get the wrapped tlv data configured before ctls transactions
    @return Integer value
     */
    internal fun getTlvData(awTag: Short, byteArray: ByteArray): Int {
        // The kernel fills the PAX ByteArray wrapper with the tag value; callers read its data and
        // length fields.
        return ClssWaveApi.Clss_GetTLVData_Wave(awTag, byteArray)
    }

    override fun handleProcessResponse(
        processResult: Int,
        transResult: TransResult,
        ucKernType: Int
    ): Int {
        // On success, the cached CVM, the result code held in transResult and the kernel type are
        // handed to successProcess before 0 is returned.
        if (processResult == 0) {
            successProcess(getCVMType(), transResult.result, ucKernType)

            return processResult
        } else {
            // Only the pair result 4 with status -11 is remapped, to -27; processTransactionResult
            // produces exactly this pair when acType is 0. Every other failure is returned
            // unchanged.
            if (transResult.result == 4 && processResult == -11) {
                return -27
            }

            return processResult
        }
    }

    override fun handleTransactionError(ret: Int): Int {
        if (-35 == ret) {
            // For -35 the current candidate application is removed from the entry point. -35 is
            // returned when removal succeeds, so the caller still sees the original code;
            // otherwise the removal error is returned.
            val delRet: Int = delCurrentApp()
            Logger.info("Clss_DelCurCandApp_Entry : $delRet")
            return if (0 == delRet) {
                -35
            } else {
                delRet
            }
        } else if (ret == -40) {
            // bit 0x20 of the first reader TTQ byte
            val checkSeePhoneResult = interInfo.aucReaderTTQ[0].toInt() and 0x20 == 0x20
            // When the TTQ bit is set, the result of the see-phone prompt is returned; when it is
            // clear, execution falls through and -40 is returned unchanged.
            if (checkSeePhoneResult) {
                return processSeePhone(PleaseSeePhone())
            }
        } else if (ret == 1) {
            // Status 1 is treated as success.
            return 0
        }

        return ret
    }

    /**
    Runs contactless transaction wrapper for application processing
    @param acType - [ACType]
    @return Integer value
     */
    fun initializeApplicationProcessing(acType: ACType): Int {
        // The kernel writes the chosen path into transactionPath, which processTransactionResult
        // reads, so this must run first.
        return ClssWaveApi.Clss_Proctrans_Wave(transactionPath, acType)
    }

    /**
     * Check if current contactless transaction submit TRACK1 as STNDRD CHIP
     * @return status of processing MSRContactless Transaction.
     */
    override fun isMSRContactlessTransactionMode(): Boolean = false

    /**
     * load Wave Drl Data when PID changed
     * @param programId  of processing Transaction.
     * @return SUCCESS or fail to load WaveDrlData.
     */
    fun loadWaveDrlData(programId: String ): Int {
        Logger.info("loadWaveDrlData PID : $programId")
        // Each DRL entry's program id is hex-encoded and matched against programId; the loop does
        // not break, so the last matching entry wins.
        val drlDataList: List<Clss_ProgramID_II> = LoadConfigData.getVisaDrlDataList()
        var pxLoad: Clss_ProgramID_II? = null
        if (drlDataList.isNotEmpty()) {
            for (drlData in drlDataList) {
                if (programId.contains(HexUtil.encodeHex(drlData.aucProgramId))) {
                    pxLoad = drlData
                }
            }
        }

        // With an empty list or no match, nothing is sent to the kernel and -30 is returned;
        // otherwise the kernel's setDrlParam status is returned.
        return if (null != pxLoad) {
            setDrlParam(pxLoad)
        } else {
            Logger.error("PID not matched")
            -30 // PID is not matched
        }
    }

    /**
    Handler for offline data authentication
    @param actype                    - [ACType]
    @param transResult             - [TransResult] Token wrapped result for transaction
    @return Integer value
     */
    fun offlineDataAuthentication(actype: ACType, transResult: TransResult): Int {
        // delete revoc list
        delAllRevocList()

        // delete all capk
        delAllCapk()

        // load the capk
        val setCapkRet: Int = setCAPK()
        // A CAPK loading failure stops the method before card authentication runs, and the CAPK
        // and revocation lists are already cleared at that point.
        if (setCapkRet != 0) {
            return setCapkRet
        }

        // process offline data authentication
        var result: Int = clssCardAuth(actype, ddaFlag)
        // authResult starts at -25 and stays there when clssCardAuth fails, so a failed
        // authentication always returns -25 rather than the kernel code.
        var authResult = -25
        if (result == 0) {
            // acType 1 sets result 3 and acType 2 sets 7. Any other type reads debug info, sets
            // result 4 and turns result into -11.
            when(actype.type) {
                1 -> {
                    transResult.result = 3
                }
                2 -> {
                    transResult.result = 7
                }
                else -> {
                    getDebugInfo()
                    transResult.result = 4
                    result = -11
                }
            }
            // result is copied only when the DDA flag is not 1. For example, acType 1 with auth 0
            // and flag 0 returns 0 with transResult 3, while the same case with flag 1 returns
            // -25.
            if (1 != ddaFlag.flag.toInt()) {
                authResult = result
            }

            //handle cvm
            this.cvmType.type = getCvmType()
            Logger.info("waveFlowAfterGPO, cvmType = " + Integer.toHexString(this.cvmType.type.toInt()))
        }
        return authResult
    }

    override fun process(result: TransResult): Int {
        return super<CtlssTransaction>.process(result)
    }

    override fun processCtlsTxn() {
        super<CtlssTransaction>.processCtlsTxn()
    }

    /**
    Processes see phone displaying
    @param pleaseSeePhone - [PleaseSeePhone] Pinpad command to display
    @return Integer value
     */
    fun processSeePhone(pleaseSeePhone: PleaseSeePhone): Int {
        // A shown prompt (0) maps to -40, the same code handleTransactionError received; -301
        // passes through, and any other display result becomes -7.
        return when (pleaseSeePhone.displaySeePhone()){
            0 -> { -40 }
            -301 -> { -301 }
            else -> { -7 }
        }
    }

    /**
    Processes the transaction result
    @param outParam - [EntryOutParam]
    @param acType - [ACType]
    @return Integer value
     */
    override fun processTransaction(outParam: EntryOutParam, acType: ACType): Int {
        // set tran param
        val setDataRet = setTransactionParameters(outParam)
        // Kernel setup must succeed completely before the transaction runs; a setup failure is
        // returned without calling the kernel.
        if (setDataRet != 0) {
            Logger.error("ClssBaseParameterSet error, ret = $setDataRet")
            return setDataRet
        }

        // exec tans
        return initializeApplicationProcessing(acType)
    }

    override fun processTransactionResult(
        transResult: TransResult,
        acType: ACType
    ): Int {
        val transactionType = transactionPath.path
        var result: Int
        // acType 0 is handled before the path dispatch: transResult becomes 4 and -11 is returned,
        // which handleProcessResponse maps to -27.
        if (acType.type == 0) {
            transResult.result = 4
            return -11
        }

        // Paths 1, 9 and 10 go through MSD handling, 2 through qVSDC and 7 through contactless
        // handling; any other path yields -25.
        when(transactionType){
            1 -> { result = visaContactlessMSD(transResult) }
            2 -> { result = visaQVSDC(acType, transResult) }
            9, 10 -> { result = visaContactlessMSD(transResult) }
            7 -> { result = visaContactless(acType, transResult) }
            else -> { result = -25 }

        }
        // The kernel's CVM is cached only when the branch succeeded, so getCVMType keeps its
        // earlier value after a failure.
        if (result == 0) {
            this.cvmType.type = getCvmType()
            Logger.info("processTransactionResult, cvmType = " + this.cvmType.type)
        }
        return result
    }

    /**
    Processes transaction with verified cardholder when applicable
    @param cvm - [Int] verification method processed
     */
    override fun processWithCvm(cvm: Int) {
        super<CtlssTransaction>.processWithCvm(cvm)
    }

    /**
    Final list of valid cvm for supported currency based on user authentication
    @param method - [VerificationMethod] verification method processed
     */
    override fun setAuthenticationMethod(method: VerificationMethod) {
        super<CtlssTransaction>.setAuthenticationMethod(method)
    }

    /**
    Gets, configures and loads the needed capk data for offline data authentication
    @return Integer value
     */
    fun setCAPK(): Int {
        val stEMVCapk = EMV_CAPK()

        // These are the PAX ByteArray wrappers, not kotlin.ByteArray, and are filled in place by
        // getTlvData.
        val sAid = ByteArray()
        val ucKeyIndex = ByteArray()

        // Tag 4F holds the application identifier, whose first bytes serve as the RID for the CAPK
        // lookup and the revocation entry.
        val getAidRet: Int = getTlvData(0x4F.toShort(), sAid)
        if (getAidRet != 0) {
            val sse = "ClssWaveApi.clssWaveGetTLVData((short) 0x4F, sAid) error, ret = $getAidRet"
            Logger.error(sse)
            return getAidRet
        }

        // Tag 8F holds the certification authority public key index; its first byte is passed to
        // getCapk.
        val getEmvCapRet: Int = getTlvData(0x8F.toShort(), ucKeyIndex)
        if (getEmvCapRet != 0) {
            val sse = "ClssWaveApi.clssWaveGetTLVData((short) 0x8F, ucKeyIndex) error, ret = $getEmvCapRet"
            Logger.error(sse)
            return getEmvCapRet
        }

        // The CAPK is fetched only when PaxErrorUtils accepts the key index data.
        if (PaxErrorUtils.isCapkLoadingPossible(ucKeyIndex.data)) {
            Logger.debug("ucKeyIndex.data[0] = ${HexUtil.encodeHex(ucKeyIndex.data)}")
            val getCapkRet = getCapk(sAid.data, ucKeyIndex.data[0], stEMVCapk)

            if (getCapkRet != 0) {
                val sse = "callback.getCapk error, ret = $getCapkRet"
                Logger.error(sse)
                return getCapkRet
            }
        }

        // A failure to add the CAPK is only logged; addCapkRet is then overwritten by the
        // revocation list result.
        var addCapkRet = addCapk(stEMVCapk)
        if (addCapkRet != 0) {
            val sse = "ClssWaveApi.clssWaveAddCapk(stEMVCapk) error, ret = $addCapkRet"
            Logger.error(sse)
        }

        // The revocation entry combines the card AID, the default certificate serial from
        // Constants and the key index bytes.
        val emvRevocList: EMV_REVOCLIST = TrackUtils.getRevocList(sAid.data, Constants.PAX_DEFAULT_CERT_SN, ucKeyIndex.data)
        addCapkRet = addRevocList(emvRevocList)
        if (addCapkRet != 0) {
            val sse = "ClssWaveApi.Clss_AddRevocList_Wave(stEMVCapk) , ret = $addCapkRet"
            Logger.error(sse)
        }
        // The return value reflects only the revocation list add, so a logged CAPK add failure can
        // still end with 0.
        return addCapkRet
    }

    /**
     * set DRL parameter when PID changed
     * @param drlData  of processing Transaction.
     * @return SUCCESS or fail to set WaveDRL Param.
     */
    internal fun setDrlParam( drlData: Clss_ProgramID_II ): Int {
        return ClssWaveApi.Clss_SetDRLParam_II_Wave( drlData )
    }

    /**
    Sets final selected entrypoint output in clss libs
    @param outParam - [EntryOutParam]
    @return Integer value
     */
    override fun setFinalSelectedData(outParam: EntryOutParam): Int {
        // Passes the entry point's output buffer and its length, as produced during application
        // selection.
        return ClssWaveApi.Clss_SetFinalSelectData_Wave(outParam.sDataOut, outParam.iDataLen)
    }

    /**
    Sets input data before processing transactions
     */
    override fun setPaymentParameters(): Int {
        // No extra payment parameters are sent to this kernel, so this always reports success.
        return 0;
    }

    /**
    Sets configured of terminal param
    @return Integer value
     */
    internal fun setReaderParam(szReaderParam: Clss_ReaderParam): Int {
        return ClssWaveApi.Clss_SetReaderParam_Wave(szReaderParam)
    }

    /**
    Sets configured tlv data before processing transactions
    @return Integer value
     */
    internal fun setTlvData(wTag: Short, bytes: kotlin.ByteArray, len: Int): Int {
        return ClssWaveApi.Clss_SetTLVData_Wave(wTag, bytes, len)
    }

    /**
        Sets configured transcation data before processing transactions
        @param transParam        : [Clss_TransParam] for the transaction
        @param clss_preProcInterInfo - [Clss_PreProcInterInfo] Preprocessing data for clss
        @return Configured result
     */
    internal fun setTransData(
        transParam: Clss_TransParam,
        clss_preProcInterInfo: Clss_PreProcInterInfo
    ): Int {
        return ClssWaveApi.Clss_SetTransData_Wave(transParam, clss_preProcInterInfo)
    }

    /**
    Configures transcation settings based on transation inputs before processing transactions
    @param outParam: [EntryOutParam]  for the transaction
    @return Configured result
     */
    fun setTransactionParameters(outParam: EntryOutParam): Int {
        // base parameter set
        val setRet: Int = clssBaseParameterSet()
        // The order matters: reader parameters, then final selection data, then DRL and AID
        // parameters, and transaction data last. The first failure among the checked steps returns
        // at once.
        if (setRet != 0) {
            Logger.error("ClssBaseParameterSet error, ret = $setRet")
            return setRet
        }

        // set final select data
        val setFinalSelectedDataRet = setFinalSelectedData(outParam)
        if (setFinalSelectedDataRet != 0) {
            val sse = "ClssWaveApi.clssWaveSetFinalSelectData(outParam.sDataOut, outParam.iDataLen) error, ret = $setFinalSelectedDataRet"
            Logger.error(sse)
            return setFinalSelectedDataRet
        }

        // get the program id tag (0x9F5A)
        val cardBrand = ByteArray()
        // The return status is ignored; if the tag is not available, cardBrand.data may stay null
        // and DRL loading is skipped.
        getTlvData(0x9F5A.toShort(), cardBrand)

        // DRL data is loaded only when the config enables it, and its outcome is only logged, so a
        // -30 mismatch never stops the transaction.
        if ( Util.stringFlagToBoolean(emvCTLSData.supportDrl ))
        {
            // The value is cut to the length the kernel reported and hex-encoded, so it compares
            // with the hex-encoded aucProgramId entries.
            val cardId = cardBrand.data?.let { HexUtil.encodeHex(Arrays.copyOfRange(it, 0, cardBrand.length)) }
            if (cardId != null) {
                val drlRet = loadWaveDrlData(cardId)
                Logger.info("loadWaveDrlData : $drlRet")
            }
        }

        // SetVisaAidParam
        val setAidParamRet: Int = setVisaAidParam(visaAidParam)
        if (setAidParamRet != 0) {
            Logger.error("Clss_SetVisaAidParam_Wave error, ret = $setAidParamRet")
            return setAidParamRet
        }

        // SetTLVData with transactionType (0x9C)
        setTlvData(0x9C.toShort(), byteArrayOf(transParam.ucTransType), 1)

        // set the transaction data
        val setTransDataRet = setTransData(transParam, interInfo)
        // The status of setTransData is the final result of setup; the tag 9C write above is not
        // checked.
        if (setTransDataRet != 0) {
            val sse = "ClssWaveApi.Clss_SetTransData_Wave(transParam, interInfo) error, ret = $setTransDataRet"
            Logger.error(sse)
        }
        return setTransDataRet
    }

    /**
    Sets configured aid data before processing transactions
    @param visaAidParam: [Clss_VisaAidParam]
    @return Configured result
     */
    internal fun setVisaAidParam(visaAidParam: Clss_VisaAidParam): Int {
        return ClssWaveApi.Clss_SetVisaAidParam_Wave(visaAidParam)
    }
    
    /**
     * Success event
     * Called in success event after processing the kernel
     */
    override fun successProcess(cvm: Int, result: Int, kernelType: Int) {
        super<CtlssTransaction>.successProcess(cvm, result, kernelType)
    }
    
    /**
    Verifies the entered transaction pin
     */
    override fun verifyPinAndProcessTxn() {
        super<CtlssTransaction>.verifyPinAndProcessTxn()
    }

    /**
    Clss lib processing for the wave contactless path
    @param actype                    - [ACType]
    @param transResult             - [TransResult] Token wrapped result for transaction
    @return Integer value
     */
    fun visaContactless(actype: ACType, transResult: TransResult): Int {
        Logger.info("PayWave -> visaContactless")
        var result: Int = 0

        // acType 2 returns 0 at once with result 7 and no offline authentication. acType 1 runs
        // authentication, and any other type returns 0 without touching transResult.
        if(2 == actype.type) {
            transResult.result = 7
            return 0
        }

        if(1 == actype.type){
            //3. offline data authentication
            result = offlineDataAuthentication(actype, transResult)
        }

        Logger.info("visaContactless -> Result = $result")

        return result
    }

    /**
    Clss lib processing for wave enabled mstipe
    @param transResult             - [TransResult] Token wrapped result for transaction
    @return Integer value
     */
    fun visaContactlessMSD (transResult: TransResult): Int {
        Logger.info("visaContactlessMSD")
        // A negative MSD type is returned as the error code. A non-negative type overwrites
        // transactionPath.path, sets result 7 and returns 0.
        val msdType = getMsdType()
        var result: Int = msdType.toInt()

        if (msdType >= 0){
            this.transactionPath.path = msdType.toInt()
            transResult.result = 7
            result = 0
        }
        Logger.info("visaContactlessMSD -> Result = $result")
        return result
    }

    /**
    Clss lib processing for wave enabled qVSDC
    @param actype                    - [ACType]
    @param transResult             - [TransResult] Token wrapped result for transaction
    @return Integer value
     */
    fun visaQVSDC (actype: ACType, transResult: TransResult): Int {
        Logger.info("PayWave -> visaQVSDC")
        var result: Int = 0

        // acType 2 skips restriction processing and authentication, setting result 7 and returning
        // 0.
        if(2 == actype.type) {
            transResult.result = 7
            result = 0
        }else{
            // 1.Terminal Action Verification, Terminal Risk Management
            result = clssProcRestric()
            if (result != 0) {
                return result
            }

            //2. offline data authentication
            if (1 == actype.type && transParam.ucTransType != 32.toByte())
            {
                // Offline authentication runs only for acType 1 when the transaction type byte is
                // not 32; otherwise the 0 from restriction processing is returned.
                result = offlineDataAuthentication (actype, transResult)
            }
        }

        Logger.info("visaQVSDC -> Result = $result")
        return result
    }

    companion object {
        @JvmStatic
        fun coreInit(): Int {
        // Static kernel initialisation that needs no instance, so it can run before any
        // ClssPayWave is built.
        return ClssWaveApi.Clss_CoreInit_Wave()}
    }
}

/*
 * Runs a contactless Flash card transaction through the PAX Flash kernel. It sets reader
 * parameters, hands the entry-point selection result to the kernel and builds the kernel
 * parameters. It then performs GPO, reads application data, loads CAPK and revocation data, and
 * runs restrictions, card authentication, risk management, CVM selection and terminal action
 * analysis, in that order. The instance keeps transParam, currency and cvmType: getCvmType fills
 * cvmType, and checkForCDCVM and handleProcessResponse later read it. Transaction-wide state such
 * as the see-phone counter and result flags lives in InstancesManager.transactionData. Call
 * setCurrency before processTransaction, because both the reader parameters and the receipt limit
 * are formatted from the current currency.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.flash

import com.braberix.api.paymentsdk.Constants
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.chip.EmvTestAID
import com.braberix.api.paymentsdk.emv.pax.ctls.CtlssTransaction
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.TransResult
import com.braberix.api.paymentsdk.emv.pax.ctls.mapper.CapabilitiesMapper
import com.braberix.api.paymentsdk.emv.pax.pinprompt.PleaseSeePhone
import com.braberix.api.paymentsdk.enums.TransactionCodes
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetterFactory
import com.braberix.api.paymentsdk.utils.BCDUtils
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.paymentsdk.utils.SafeParserUtil
import com.braberix.api.paymentsdk.utils.TrackUtils
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AccountType
import com.braberix.api.shared.CountryCode
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.tlv.Pan
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.Clss_ReaderParam
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.clcommon.CvmType
import com.pax.jemv.clcommon.EMV_APPLIST
import com.pax.jemv.clcommon.EMV_CAPK
import com.pax.jemv.clcommon.EMV_REVOCLIST
import com.pax.jemv.entrypoint.api.ClssEntryApi
import com.pax.jemv.flash.api.ClssFLASHApi
import com.pax.jemv.flash.model.Clss_FlashPARAM

/**
 * Implements the CtlssTransaction contract for the Flash kernel. Constants is inherited so that
 * shared helpers such as successProcess are available to handleProcessResponse.
 */
class ClssFlash(
    outParam: EntryOutParam,
    emvCTLSData: EmvCTLSData,
    emvCommonData: EmvCommonData,
    transParam: Clss_TransParam,
    private var currency: Currency
) : Constants(), CtlssTransaction {

    /**
     * The constructor arguments are copied into these lateinit fields in init, so they are always
     * set once construction finishes.
     */
    override lateinit var outParam: EntryOutParam
    lateinit var emvCTLSData: EmvCTLSData
    lateinit var emvCommonData: EmvCommonData
    lateinit var transParam: Clss_TransParam

    /**
     * Starts empty; getCvmType fills it during processTransaction, and checkForCDCVM and
     * successProcess read its type afterwards.
     */
    override var cvmType: CvmType = CvmType()

    init {
        this.outParam = outParam
        this.transParam = transParam
        this.emvCTLSData = emvCTLSData
        this.emvCommonData = emvCommonData
        // Refund instances start with the FLASH_REFUND transaction code on the shared transParam;
        // setPaymentParameters may overwrite it for refunds.
        if (InstancesManager.transactionData.currentTransactionType == TransactionType.REFUND) {
            this.transParam.ucTransType = TransactionCodes.FLASH_REFUND.code.toByte()
        }
    }

    /**
     * Builds the Flash kernel parameters from the CTLS config: TTI and TOS are decoded from hex,
     * TTT goes through getTTT so refunds alter it, and the floor limit is parsed as a long.
     */
    private fun generateFlashParam(): Clss_FlashPARAM {
        val param = Clss_FlashPARAM()
        param.aucTTI = HexUtil.decodeHex(emvCTLSData.tti)
        param.aucTOS = HexUtil.decodeHex(emvCTLSData.tos)
        param.ucTTT = SafeParserUtil.parseToByte(
            getTTT(
                emvCTLSData.ttt ?: "",
                InstancesManager.transactionData.currentTransactionType
            )
        )
        param.ucMTI = SafeParserUtil.parseToByte(emvCTLSData.mti)
        param.ulRdClssFlm = SafeParserUtil.parseToLong(emvCTLSData.floorLimit)
        return param
    }

    /**
     * Passes the entry point's selected-application output buffer and its length to the kernel;
     * processTransaction only logs the return code and never acts on it.
     */
    override fun setFinalSelectedData(outParam: EntryOutParam): Int {
        return ClssFLASHApi.Clss_SetFinalSelectData_Flash(
            outParam.sDataOut,
            outParam.iDataLen
        )
    }

    /**
     * Only refunds change the transaction type on transParam; this method always returns 0.
     */
    override fun setPaymentParameters(): Int {
        if (InstancesManager.transactionData.currentTransactionType == TransactionType.REFUND) {
            transParam.ucTransType = 34
        }
        return 0
    }

    override fun processTransactionResult(transResult: TransResult, acType: ACType): Int {
        // Maps the kernel's AC type onto the result code; for example, AC type 0 gives 4, 2 gives
        // 7, and any other value gives 2.
        when (acType.type) {
            0 -> transResult.result = 4
            2 -> transResult.result = 7
            else -> transResult.result = 2
        }
        return 0
    }

    /**
     * Normalises the kernel return code. On 0 it resets the account type and calls successProcess
     * with the CVM type, mapped result and kernel type. A -25 or -9 with a zero result becomes
     * -27, -40 raises the see-phone flag and becomes -28, and every other code passes through
     * unchanged.
     */
    override fun handleProcessResponse(processResult: Int, transResult: TransResult, ucKernType: Int): Int {
        var result = processResult
        if (result == 0) {
            InstancesManager.transactionData.account_type = AccountType.DEFAULT
            successProcess(cvmType.type.toInt(), transResult.result, ucKernType)
            return result
        }
        if ((result == -25 && transResult.result == 0) || (result == -9 && transResult.result == 0)) {
            return -27
        }
        if (result == -40) {
            InstancesManager.transactionData.flashSeePhoneEvent = true
            result = -28
        }
        return result
    }

    /**
     * On -35 it removes the current candidate application from the entry point list; if that
     * removal fails, its error code is returned instead of -35. A code of 1 is reported as success
     * (0).
     */
    override fun handleTransactionError(transactionResult: Int): Int {
        if (transactionResult == -35) {
            val ret = delCurrentApp()
            if (ret != 0) {
                return ret
            }
            return -35
        }
        return if (transactionResult == 1) 0 else transactionResult
    }

    /**
     * Clears the kernel's revocation list and CAPK table first, so keys from an earlier card do
     * not remain loaded. The EMV_CAPK is filled only when a CAPK index is present and loading is
     * possible. Otherwise an empty structure is still added, and that add result is only logged.
     * The value returned is the result of adding the revocation list.
     */
    fun loadCapk(): Int {
        delAllRevocList()
        delAllCAPK()
        val stEMVCapk = EMV_CAPK()

        val aid = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.Flash)
            .getTlvTag(EmvTag.TAG_TERMINAL_AID)
        val capkID = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.Flash)
            .getTlvTag(EmvTag.TAG_CAPK_ID)

        if (PaxErrorUtils.isCapkLoadingPossible(capkID) && capkID != null) {
            // Only the first byte of the CAPK ID tag is used as the key index.
            val ret = getCapk(aid, capkID[0], stEMVCapk)
            Logger.info("callback.getCapk, ret = $ret")
        }

        val ret = addCapk(stEMVCapk)
        Logger.info("ClssFLASHApi.Clss_AddCAPK_Flash(stEMVCapk), ret = $ret")

        val emvRevocList: EMV_REVOCLIST = TrackUtils.getRevocList(aid, Constants.PAX_DEFAULT_CERT_SN, capkID)
        return addRevocList(emvRevocList)
    }

    override fun getCountryCode(): CountryCode {
        // The issuer country code tag bytes are hex-encoded into a string before CountryCode.parse
        // reads them.
        val countryCode = HexUtil.encodeHex(
            TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.Flash)
                .getTlvTag(EmvTag.TAG_ISSUER_COUNTRY_CODE)
        )
        return CountryCode.parse(countryCode)
    }

    override fun getPan(): Pan? {
        val tagGetter = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.Flash)
        return CardDetailsBuilder().generatePanTag(tagGetter)
    }

    /**
     * Card details are assembled by the shared builder from the Flash kernel data, not from this
     * instance's fields.
     */
    override fun fetchCtlsCardDetails(): CardDetails {
        return InstancesManager.cardDetailsBuilder.generateEMVDataFlash()
    }

    internal fun delAllCAPK() {
        ClssFLASHApi.Clss_DelAllCAPK_Flash()
    }

    internal fun addCapk(emvCapk: EMV_CAPK): Int {
        return ClssFLASHApi.Clss_AddCAPK_Flash(emvCapk)
    }

    internal fun delAllRevocList() {
        ClssFLASHApi.Clss_DelAllRevocList_Flash()
    }

    internal fun addRevocList(emvRevoclist: EMV_REVOCLIST): Int {
        return ClssFLASHApi.Clss_AddRevocList_Flash(emvRevoclist)
    }

    internal fun gpoProcess(
        transParam: Clss_TransParam,
        flashParam: Clss_FlashPARAM,
        emvAppList: EMV_APPLIST
    ): Int {
        return ClssFLASHApi.Clss_GPOProcess_Flash(transParam, flashParam, emvAppList)
    }

    internal fun getCvmType(cvmType: CvmType): Int {
        return ClssFLASHApi.Clss_GetCVMType_Flash(cvmType)
    }

    internal fun readAppData(): Int {
        return ClssFLASHApi.Clss_ReadAppData_Flash()
    }

    internal fun setTlvData(tag: Short, value: ByteArray, size: Int): Int {
        return ClssFLASHApi.Clss_SetTLVData_Flash(tag, value, value.size)
    }

    internal fun procRestric(): Int {
        return ClssFLASHApi.Clss_ProcRestric_Flash()
    }

    internal fun cardAuth(): Int {
        return ClssFLASHApi.Clss_CardAuth_Flash()
    }

    internal fun termRiskManage(): Int {
        return ClssFLASHApi.Clss_TermRiskManage_Flash()
    }

    internal fun taaProc(acType: ACType): Int {
        return ClssFLASHApi.Clss_TAAProc_Flash(acType)
    }

    /**
     * Calls the entry point API rather than the Flash kernel, because candidate applications are
     * owned by the entry point.
     */
    internal fun delCurrentApp(): Int {
        return ClssEntryApi.Clss_DelCurCandApp_Entry()
    }

    override fun isMSRContactlessTransactionMode(): Boolean {
        return false
    }

    internal fun setReaderParam(clssReaderParam: Clss_ReaderParam): Int {
        return ClssFLASHApi.Clss_SetReaderParam_Flash(clssReaderParam)
    }

    /**
     * Reader parameters are rebuilt on every call from the current currency, so a change made with
     * setCurrency applies to the next transaction.
     */
    fun clssBaseParameterSet(): Int {
        return setReaderParam(generateReaderParameters(emvCommonData, emvCTLSData, currency.code.toString()))
    }

    fun setCurrency(currency: Currency) {
        this.currency = currency
    }

    /**
     * Only a failure in base parameter setup, GPO, read application data, restrictions or the
     * CDCVM check ends the flow early. Final selection, CAPK loading, card authentication and risk
     * management are only logged. The returned value is the terminal action analysis result, which
     * also fills acType.
     */
    override fun processTransaction(outParam: EntryOutParam, acType: ACType): Int {
        var retCode: Int

        retCode = clssBaseParameterSet()
        if (retCode != 0) {
            Logger.error("clssBaseParameterSet error, ret = $retCode")
            return retCode
        }

        retCode = setFinalSelectedData(outParam)
        Logger.sensitive("ClssFLASHApi.Clss_SetFinalSelectData_Flash(outParam.sDataOut, outParam.iDataLen), ret = $retCode")

        // The receipt-required limit must be on the kernel as tag 9F5D before GPO runs.
        loadReceiptRequiredLimit()

        val stFlashParam = generateFlashParam()
        val emvapplistFromCtlsConfig = EmvTestAID.getEMVAPPLISTFromCtlsConfig(emvCTLSData)

        retCode = gpoProcess(transParam, stFlashParam, emvapplistFromCtlsConfig)
        if (retCode != 0) {
            Logger.error("Clss_GPOProcess_Flash : $retCode")
            // When GPO fails, the card's CTI tag is still inspected so that a transaction-limit
            // condition can be flagged before the error is returned.
            verifyCTI(
                HexUtil.encodeHex(
                    TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.Flash)
                        .getTlvTag(EmvTag.TAG_CTI)
                )
            )
            return retCode
        }

        retCode = readAppData()
        if (retCode != 0) {
            Logger.error("Clss_ReadAppData_Flash : $retCode")
            return retCode
        }

        retCode = loadCapk()
        Logger.info("loadCapk : $retCode")

        retCode = procRestric()
        if (retCode != 0) {
            Logger.error("Clss_ProcRestric_Flash : $retCode")
            return retCode
        }

        retCode = cardAuth()
        Logger.info("Clss_CardAuth_Flash : $retCode")

        retCode = termRiskManage()
        Logger.info("Clss_TermRiskManage_Flash : $retCode")

        retCode = getCvmType(cvmType)
        Logger.info("Clss_GetCVMType_Flash : $retCode")

        // The CVM lookup code is passed in, so the see-phone path is taken only when that lookup
        // succeeded.
        retCode = checkForCDCVM(retCode)
        if (retCode != 0) {
            Logger.info("checkForCDCVM, ret = $retCode")
            return retCode
        }

        retCode = taaProc(acType)
        Logger.info("Clss_TAAProc_Flash : $retCode")

        return retCode
    }

    /**
     * When the CVM type is 0x1F, the see-phone prompt is shown and the shared counter is
     * increased. With a counter of 0, a successful prompt returns -40, which handleProcessResponse
     * turns into -28, and the counter becomes 1. Once the counter reaches 2, -302 is returned
     * without prompting. Any other CVM result returns ret unchanged.
     */
    fun checkForCDCVM(ret: Int): Int {
        if (ret == 0 && cvmType.type.toInt() == 0x1F) {
            Logger.info("...CDCVM Detected...")

            var seePhoneTrxCounter = InstancesManager.transactionData.seePhoneCounter

            if (seePhoneTrxCounter >= 2) {
                return -302
            }

            val result = if (PleaseSeePhone().displaySeePhoneFlash() == 0) {
                -40
            } else {
                -7
            }

            seePhoneTrxCounter++
            InstancesManager.transactionData.seePhoneCounter = seePhoneTrxCounter
            Logger.info("SEE Phone counter : $seePhoneTrxCounter")

            return result
        }
        return ret
    }

    /**
     * Takes characters 2 and 3 of the hex CTI string (its second byte), for example "08" from
     * "0108", and converts them with BCDUtils.decToBCD. The first element of the result decides
     * whether the transaction-limit flag is set. Any exception, such as a string that is too
     * short, is logged and swallowed.
     */
    fun verifyCTI(cti: String?) {
        try {
            if (Util.isNotBlank(cti)) {
                val Byte_CTI = BCDUtils.decToBCD(cti?.subSequence(2, 4).toString())
                if (Util.charFlagToBoolean(Byte_CTI!!.first().code.toByte())) {
                    InstancesManager.transactionData.transactionLimit = true
                }
            }
        } catch (e: Exception) {
            Logger.error("verifyCTI : $e")
        }
    }

    /**
     * The configured limit is formatted for the currency, then left-padded to 12 digits, which
     * hex-decode into 6 bytes; for example, "1000" becomes "000000001000". The setTlv result is
     * ignored.
     */
    private fun loadReceiptRequiredLimit() {
        val formattedValue = Util.formatAmountForTransactionResult(
            InstancesManager.configManager.generalConfig()
                .contactlessReceiptRequiredLimit
                .toString(),
            currency
        )
        val paddedValue = Utils.padLeftZeros(formattedValue, 12)
        // EMV tag 9F5D
        setTlv(0x9F5D.toShort(), HexUtil.decodeHex(paddedValue)!!)
    }

    /**
     * An empty value returns -9 without calling the kernel.
     */
    private fun setTlv(tag: Short, value: ByteArray): Int {
        if (Utils.isBlank(value)) {
            return -9
        }
        val ret = setTlvData(tag, value, value.size)
        Logger.info("ClssFLASHApi.Clss_SetTLVData_Flash ret = $ret, buf = ${HexUtil.encodeHex(value)}")
        return ret
    }

    /**
     * The reference currency and its exponent are copied from the transaction currency, and the
     * currency conversion factor is left at 0. Missing merchant or terminal strings become empty
     * byte arrays, and the location length becomes 0. The terminal type goes from hex to decimal
     * before being parsed into a byte. Additional capabilities are set only when configured.
     */
    fun generateReaderParameters(
        emvCommonData: EmvCommonData,
        emvCTLSData: EmvCTLSData,
        transCurrencyCode: String?
    ): Clss_ReaderParam {
        val stClssReaderParam = Clss_ReaderParam()

        stClssReaderParam.ulReferCurrCon = 0L
        stClssReaderParam.usMchLocLen = emvCommonData.merchantName?.toByteArray()?.size?.toShort() ?: 0
        stClssReaderParam.aucMchNameLoc = emvCommonData.merchantName?.toByteArray() ?: byteArrayOf()
        stClssReaderParam.aucMerchCatCode =
            emvCommonData.merchantCategoryCode?.toByteArray() ?: byteArrayOf()
        stClssReaderParam.aucMerchantID = emvCommonData.merchantId?.toByteArray() ?: byteArrayOf()
        stClssReaderParam.acquierId = emvCTLSData.acquirerId?.toByteArray() ?: byteArrayOf()
        stClssReaderParam.aucTmID =
            emvCommonData.terminalId?.value()?.toByteArray() ?: byteArrayOf()
        stClssReaderParam.ucTmType = SafeParserUtil.parseToByte(HexUtil.hexToDec(emvCommonData.terminalType))
        stClssReaderParam.aucTmCntrCode = HexUtil.decodeHex(emvCommonData.countryCode)
        stClssReaderParam.aucTmTransCur = HexUtil.decodeHex(transCurrencyCode)
        stClssReaderParam.ucTmTransCurExp =
            HexUtil.decToHex(emvCommonData.transCurrExp?.toInt() ?: 0).toByte()
        stClssReaderParam.aucTmRefCurCode = HexUtil.decodeHex(transCurrencyCode)
        stClssReaderParam.ucTmRefCurExp =
            HexUtil.decToHex(emvCommonData.transCurrExp?.toInt() ?: 0).toByte()
        stClssReaderParam.aucTmCap = CapabilitiesMapper.toPaxCapabilities(
            emvCTLSData, emvCommonData
        )

        if (Util.isNotBlank(emvCTLSData.additionalCapability)) {
            stClssReaderParam.aucTmCapAd = HexUtil.decodeHex(emvCTLSData.additionalCapability)
        }

        return stClssReaderParam
    }

    /**
     * Used only for Flash parameters. For refunds the last character of TTT is replaced with "1",
     * so "22" becomes "21", and a blank TTT stays "". Other transaction types return TTT
     * unchanged.
     */
    internal fun getTTT(ttt: String, transactionType: TransactionType): String {
        return when (transactionType) {
            TransactionType.REFUND -> {
                if (ttt.isBlank()) return ""
                return ttt.replaceRange(ttt.lastIndex, ttt.length, "1")
            }
            else -> ttt
        }
    }

    companion object {
        /**
         * Exposed as static so that the kernel can be initialised before any ClssFlash instance
         * exists.
         */
        @JvmStatic
        fun coreInit(): Int {
            return ClssFLASHApi.Clss_CoreInit_Flash()
        }
    }
}

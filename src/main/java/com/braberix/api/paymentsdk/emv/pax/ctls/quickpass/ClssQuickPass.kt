/*
 * UnionPay QuickPass (qPBOC) kernel (entry point kernel type 4) of the contactless flow. Its
 * reader parameters also configure the contact kernel when ImplEmv.startClssPBOC continues a card
 * over the contact path after GPO.
 * The kernel is the PAX library reached through ClssPbocApi. Like the other contactless kernels,
 * processTransactionResult reads the cryptogram the card asked for: 1 (TC) gives result 3, 2
 * (ARQC) gives 7 and an AAC declines with result 4 and -11.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.quickpass

import com.braberix.api.paymentsdk.Constants
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.ctls.CtlssTransaction
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.TransResult
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetterFactory
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.CountryCode
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.tlv.Pan
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.clcommon.CvmType
import com.braberix.api.paymentsdk.emv.pax.ctls.mapper.CapabilitiesMapper
import com.braberix.api.paymentsdk.utils.SafeParserUtil
import com.pax.jemv.clcommon.ByteArray as PaxByteArray
import com.pax.jemv.clcommon.Clss_PreProcInfo
import com.pax.jemv.clcommon.Clss_ReaderParam
import com.pax.jemv.qpboc.api.ClssPbocApi
import com.pax.jemv.qpboc.model.Clss_PbocAidParam

class ClssQuickPass(
    val preProcInfo: Clss_PreProcInfo,
    val pbocAidParam: Clss_PbocAidParam,
    override var outParam: EntryOutParam,
    var interInfo: Clss_PreProcInterInfo,
    var emvCTLSData: EmvCTLSData,
    var emvCommonData: EmvCommonData,
    val transParam: Clss_TransParam,
    private val currency: Currency
) : Constants(), CtlssTransaction {

    override var cvmType = CvmType()

    override fun setFinalSelectedData(outParam: EntryOutParam): Int =
        ClssPbocApi.Clss_SetFinalSelectData_Pboc(outParam.sDataOut, outParam.iDataLen)

    override fun setPaymentParameters(): Int {
        val readerParam = Clss_ReaderParam()
        readerParam.acquierId = HexUtil.decodeHex(emvCTLSData.acquirerId)
        readerParam.ucTmType = SafeParserUtil.parseToByte(HexUtil.hexToDec(emvCommonData.terminalType))
        readerParam.aucTmCntrCode = HexUtil.decodeHex(emvCommonData.countryCode)
        readerParam.aucTmTransCur = HexUtil.decodeHex(currency.code.toString())
        readerParam.ucTmTransCurExp = HexUtil.decToHex(Integer.parseInt(emvCommonData.transCurrExp ?: "0")).toByte()
        readerParam.aucTmID = emvCommonData.terminalId?.value()?.toByteArray() ?: byteArrayOf()
        readerParam.aucMerchantID = emvCommonData.merchantId?.toByteArray() ?: byteArrayOf()
        readerParam.aucTmCap = CapabilitiesMapper.toPaxCapabilities(emvCTLSData, emvCommonData)
        var ret = ClssPbocApi.Clss_SetReaderParam_Pboc(readerParam)
        if (ret != 0) return ret
        clss_ReaderParam = readerParam
        ret = ClssPbocApi.Clss_SetPbocAidParam_Pboc(pbocAidParam)
        if (ret != 0) return ret
        return ClssPbocApi.Clss_SetTransData_Pboc(transParam, interInfo)
    }

    override fun processTransaction(outParam: EntryOutParam, acType: ACType): Int {
        var ret = setFinalSelectedData(outParam)
        if (ret != 0) {
            Logger.error("ClssQuickPass final select data error, ret = $ret")
            return ret
        }
        ret = setPaymentParameters()
        if (ret != 0) {
            Logger.error("ClssQuickPass payment parameters error, ret = $ret")
            return ret
        }
        return ClssPbocApi.Clss_Proctrans_Pboc(acType)
    }

    override fun processTransactionResult(transResult: TransResult, acType: ACType): Int {
        when (acType.type) {
            1 -> transResult.result = 3
            2 -> transResult.result = 7
            else -> {
                transResult.result = 4
                return -11
            }
        }
        cvmType.type = ClssPbocApi.Clss_GetCvmType_Pboc()
        return 0
    }

    override fun handleTransactionError(ret: Int): Int {
        Logger.error("ClssQuickPass transaction error, ret = $ret")
        return ret
    }

    override fun fetchCtlsCardDetails(): CardDetails = InstancesManager.cardDetailsBuilder.generateEMVDataPBOCCtlss()

    override fun getCountryCode(): CountryCode? = CountryCode.parse(
        HexUtil.encodeHex(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PBOCCtlss)
            .getTlvTag(EmvTag.TAG_ISSUER_COUNTRY_CODE))
    )

    override fun getPan(): Pan? =
        CardDetailsBuilder().generatePanTag(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PBOCCtlss))

    override fun isMSRContactlessTransactionMode(): Boolean = false

    /**
     * The reader parameters last handed to the kernel; null until setPaymentParameters ran.
     */
    var clss_ReaderParam: Clss_ReaderParam? = null
        private set

    /**
     * Runs GET PROCESSING OPTIONS over the contactless interface and returns the card's response
     * in gpoData, for a card that continues on the contact kernel.
     */
    fun executeGPO(gpoData: PaxByteArray): Int {
        val ret = setFinalSelectedData(outParam)
        if (ret != 0) return ret
        return ClssPbocApi.Clss_GetGPOData_Pboc(gpoData)
    }

    companion object {
        @JvmStatic
        fun coreInit(): Int = ClssPbocApi.Clss_CoreInit_Pboc()
    }
}

/*
 * UnionPay QuickPass (qPBOC) kernel (entry point kernel type 4) of the contactless flow. Its
 * reader parameters also configure the contact kernel when ImplEmv.startClssPBOC continues a card
 * over the contact path after GPO.
 * The kernel is the PAX library reached through ClssPbocApi; the steps around it are in ClssKernel.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.quickpass

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.ctls.ClssKernel
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetterFactory
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.Currency
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_TransParam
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
    outParam: EntryOutParam,
    interInfo: Clss_PreProcInterInfo,
    emvCTLSData: EmvCTLSData,
    emvCommonData: EmvCommonData,
    transParam: Clss_TransParam,
    currency: Currency
) : ClssKernel(outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency,
    TlvTagGetterFactory.CardBrand.PBOCCtlss) {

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

    override fun runKernel(acType: ACType): Int = ClssPbocApi.Clss_Proctrans_Pboc(acType)

    override fun kernelCvmType(): Byte = ClssPbocApi.Clss_GetCvmType_Pboc()

    override fun fetchCtlsCardDetails(): CardDetails = InstancesManager.cardDetailsBuilder.generateEMVDataPBOCCtlss()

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

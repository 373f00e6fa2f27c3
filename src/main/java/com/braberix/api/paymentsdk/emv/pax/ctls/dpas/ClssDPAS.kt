/*
 * Discover D-PAS kernel (entry point kernel type 6) of the contactless flow.
 * The kernel is the PAX library reached through ClssDPASApi. Like the other contactless kernels,
 * processTransactionResult reads the cryptogram the card asked for: 1 (TC) gives result 3, 2
 * (ARQC) gives 7 and an AAC declines with result 4 and -11.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.dpas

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
import com.pax.jemv.clcommon.TransactionPath
import com.pax.jemv.dpas.api.ClssDPASApi

class ClssDPAS(

    override var outParam: EntryOutParam,
    var interInfo: Clss_PreProcInterInfo,
    var emvCTLSData: EmvCTLSData,
    var emvCommonData: EmvCommonData,
    val transParam: Clss_TransParam,
    private val currency: Currency
) : Constants(), CtlssTransaction {

    override var cvmType = CvmType()

    override fun setFinalSelectedData(outParam: EntryOutParam): Int =
        ClssDPASApi.Clss_SetFinalSelectData_DPAS(outParam.sDataOut, outParam.iDataLen)

    override fun setPaymentParameters(): Int {
        return ClssDPASApi.Clss_SetPreProcInterFlg_DPAS(interInfo)
    }

    override fun processTransaction(outParam: EntryOutParam, acType: ACType): Int {
        var ret = setFinalSelectedData(outParam)
        if (ret != 0) {
            Logger.error("ClssDPAS final select data error, ret = $ret")
            return ret
        }
        ret = setPaymentParameters()
        if (ret != 0) {
            Logger.error("ClssDPAS payment parameters error, ret = $ret")
            return ret
        }
        val transactionPath = TransactionPath()
        ret = ClssDPASApi.Clss_InitiateApp_DPAS(transactionPath)
        if (ret != 0) return ret
        ret = ClssDPASApi.Clss_ReadData_DPAS()
        if (ret != 0) return ret
        ret = ClssDPASApi.Clss_TransProc_DPAS(0)
        if (ret != 0) return ret
        acType.type = cryptogramType()
        return 0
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
        cvmType.type = cvmTypeFromCvmResults()
        return 0
    }

    override fun handleTransactionError(ret: Int): Int {
        Logger.error("ClssDPAS transaction error, ret = $ret")
        return ret
    }

    override fun fetchCtlsCardDetails(): CardDetails = InstancesManager.cardDetailsBuilder.generateEMVDataDPAS()

    override fun getCountryCode(): CountryCode? = CountryCode.parse(
        HexUtil.encodeHex(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.DPAS)
            .getTlvTag(EmvTag.TAG_ISSUER_COUNTRY_CODE))
    )

    override fun getPan(): Pan? =
        CardDetailsBuilder().generatePanTag(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.DPAS))

    override fun isMSRContactlessTransactionMode(): Boolean = false

    /**
     * The cryptogram the card generated, from the top two bits of its cryptogram information
     * data (9F27): 0 AAC, 1 TC, 2 ARQC.
     */
    /**
     * The CVM code the contactless flow acts on (0x11 online PIN, 0x10 signature, 0x00 none), from
     * the CVM performed in the card's CVM results (9F34).
     */
    private fun cvmTypeFromCvmResults(): Byte {
        val cvmResults = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.DPAS)
            .getTlvTag(EmvTag.TAG_CVM_RESULTS)
        if (cvmResults == null || cvmResults.isEmpty()) return 0x00
        return when (cvmResults[0].toInt() and 0x3F) {
            0x02 -> 0x11
            0x1E -> 0x10
            else -> 0x00
        }
    }

    private fun cryptogramType(): Int {
        val cid = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.DPAS)
            .getTlvTag(EmvTag.TAG_CRYPTOGRAM_INFORMATION_DATA)
        return if (cid == null || cid.isEmpty()) 0 else (cid[0].toInt() shr 6) and 0x03
    }

    companion object {
        @JvmStatic
        fun coreInit(): Int = ClssDPASApi.Clss_CoreInit_DPAS()
    }
}

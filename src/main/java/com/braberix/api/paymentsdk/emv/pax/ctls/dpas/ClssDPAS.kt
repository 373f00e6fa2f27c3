/*
 * Discover D-PAS kernel (entry point kernel type 6) of the contactless flow.
 * The kernel is the PAX library reached through ClssDPASApi; the steps around it are in ClssKernel.
 * This kernel reports neither the cryptogram nor the CVM itself, so both are read from the card's
 * tags.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.dpas

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.ctls.ClssKernel
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetterFactory
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.clcommon.TransactionPath
import com.pax.jemv.dpas.api.ClssDPASApi

class ClssDPAS(
    outParam: EntryOutParam,
    interInfo: Clss_PreProcInterInfo,
    emvCTLSData: EmvCTLSData,
    emvCommonData: EmvCommonData,
    transParam: Clss_TransParam,
    currency: Currency
) : ClssKernel(outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency,
    TlvTagGetterFactory.CardBrand.DPAS) {

    override fun setFinalSelectedData(outParam: EntryOutParam): Int =
        ClssDPASApi.Clss_SetFinalSelectData_DPAS(outParam.sDataOut, outParam.iDataLen)

    override fun setPaymentParameters(): Int {
        return ClssDPASApi.Clss_SetPreProcInterFlg_DPAS(interInfo)
    }

    override fun runKernel(acType: ACType): Int {
        val transactionPath = TransactionPath()
        var ret = ClssDPASApi.Clss_InitiateApp_DPAS(transactionPath)
        if (ret != 0) return ret
        ret = ClssDPASApi.Clss_ReadData_DPAS()
        if (ret != 0) return ret
        ret = ClssDPASApi.Clss_TransProc_DPAS(0)
        if (ret != 0) return ret
        acType.type = cryptogramType()
        return 0
    }

    override fun kernelCvmType(): Byte = cvmTypeFromCvmResults()

    override fun fetchCtlsCardDetails(): CardDetails = InstancesManager.cardDetailsBuilder.generateEMVDataDPAS()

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

    /**
     * The cryptogram the card generated, from the top two bits of its cryptogram information
     * data (9F27): 0 AAC, 1 TC, 2 ARQC.
     */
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

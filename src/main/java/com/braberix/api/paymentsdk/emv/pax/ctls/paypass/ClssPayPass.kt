/*
 * Mastercard PayPass kernel (entry point kernel type 2) of the contactless flow.
 * The kernel is the PAX library reached through ClssPassApi; the steps around it are in ClssKernel.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.paypass

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.ctls.ClssKernel
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetterFactory
import com.braberix.api.shared.Currency
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.pax.jemv.clcommon.ACType
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_TransParam
import com.pax.jemv.clcommon.Clss_MCAidParam
import com.pax.jemv.clcommon.Clss_PreProcInfo
import com.pax.jemv.paypass.api.ClssPassApi

/**
 * Connects the Mastercard PayPass library calls to the kernel steps of ClssKernel, reading card
 * tags with the MCCtlss brand. The AID parameters go to the kernel as one Clss_MCAidParam object
 * rather than as separate arrays. Both the cryptogram type and the CVM type come from the kernel
 * itself.
 */
class ClssPayPass(
    val mcAidParam: Clss_MCAidParam,
    val preProcInfo: Clss_PreProcInfo,
    outParam: EntryOutParam,
    interInfo: Clss_PreProcInterInfo,
    emvCTLSData: EmvCTLSData,
    emvCommonData: EmvCommonData,
    transParam: Clss_TransParam,
    currency: Currency
) : ClssKernel(outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency,
    TlvTagGetterFactory.CardBrand.MCCtlss) {

    /**
     * The length tells the kernel how many bytes of sDataOut are the final select response.
     */
    override fun setFinalSelectedData(outParam: EntryOutParam): Int =
        ClssPassApi.Clss_SetFinalSelectData_MC(outParam.sDataOut, outParam.iDataLen)

    override fun setPaymentParameters(): Int {
        // The AID parameters must be set before the transaction data, and the first nonzero status
        // is returned unchanged.
        val ret = ClssPassApi.Clss_SetMCAidParam_MC(mcAidParam)
        if (ret != 0) return ret
        return ClssPassApi.Clss_SetTransData_MC(transParam, interInfo)
    }

    /**
     * acType is filled by the kernel with the cryptogram type, and the returned int is the kernel
     * status.
     */
    override fun runKernel(acType: ACType): Int = ClssPassApi.Clss_TransProc_MC(acType)

    /**
     * The CVM type is the one the kernel reports, not one decoded from the card's CVM results tag.
     */
    override fun kernelCvmType(): Byte = ClssPassApi.Clss_GetCvmType_MC()

    override fun fetchCtlsCardDetails(): CardDetails = InstancesManager.cardDetailsBuilder.generateEMVDataMcCtlss()

    companion object {
        // Static, so Java callers can initialize the kernel core before any instance of this class
        // exists.
        @JvmStatic
        fun coreInit(): Int = ClssPassApi.Clss_CoreInit_MC()
    }
}

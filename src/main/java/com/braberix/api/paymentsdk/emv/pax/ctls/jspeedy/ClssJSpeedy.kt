/*
 * JCB J/Speedy kernel (entry point kernel type 1) of the contactless flow.
 * The kernel is the PAX library reached through ClssJCBApi; the steps around it are in ClssKernel.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.jspeedy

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
import com.braberix.api.paymentsdk.emv.pax.ctls.jspeedy.model.Clss_JcbAidParam
import com.pax.jemv.clcommon.Clss_PreProcInfo
import com.pax.jemv.jcb.api.ClssJCBApi

/**
 * Connects the JCB J/Speedy library calls to the kernel steps of ClssKernel, reading card tags
 * with the JCBCtlss brand. Final select data and then the AID and transaction parameters go to the
 * kernel. The kernel processes the transaction and writes its cryptogram type into the ACType, and
 * the CVM type and card details are read back afterwards. Each step returns the library's status,
 * 0 for success.
 */
class ClssJSpeedy(
    val preProcInfo: Clss_PreProcInfo,
    val jcbAidParam: Clss_JcbAidParam,
    outParam: EntryOutParam,
    interInfo: Clss_PreProcInterInfo,
    emvCTLSData: EmvCTLSData,
    emvCommonData: EmvCommonData,
    transParam: Clss_TransParam,
    currency: Currency
) : ClssKernel(outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency,
    TlvTagGetterFactory.CardBrand.JCBCtlss) {

    /**
     * Only the first iDataLen bytes of the 1024-byte sDataOut buffer hold the final select
     * response.
     */
    override fun setFinalSelectedData(outParam: EntryOutParam): Int =
        ClssJCBApi.Clss_SetFinalSelectData_JCB(outParam.sDataOut, outParam.iDataLen)

    override fun setPaymentParameters(): Int {
        // The acquirer id and the default, denial and online terminal action codes of the AID are
        // set first.
        val ret = ClssJCBApi.Clss_SetAidParam_JCB(
            jcbAidParam.acquierId, jcbAidParam.tacDefault, jcbAidParam.tacDenial, jcbAidParam.tacOnline
        )
        // A nonzero status returns here, so transaction data are never set after the AID was
        // rejected.
        if (ret != 0) return ret
        return ClssJCBApi.Clss_SetTransData_JCB(transParam, interInfo)
    }

    /**
     * The kernel writes the cryptogram type into acType, and the returned int is only the status.
     */
    override fun runKernel(acType: ACType): Int = ClssJCBApi.Clss_TransProc_JCB(acType)

    override fun kernelCvmType(): Byte = ClssJCBApi.Clss_GetCvmType_JCB()

    override fun fetchCtlsCardDetails(): CardDetails = InstancesManager.cardDetailsBuilder.generateEMVDataJCBCtlss()

    companion object {
        @JvmStatic
        fun coreInit(): Int = ClssJCBApi.Clss_CoreInit_JCB()
    }
}

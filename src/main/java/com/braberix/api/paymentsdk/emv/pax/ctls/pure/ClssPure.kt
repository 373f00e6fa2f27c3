/*
 * PURE kernel (entry point kernel type 9) of the contactless flow.
 * The kernel is the PAX library reached through ClssPureApi; the steps around it are in ClssKernel.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.pure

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
import com.braberix.api.paymentsdk.emv.pax.ctls.pure.model.Clss_PureAidParam
import com.pax.jemv.pure.api.ClssPureApi

/**
 * Connects the PURE library calls to the kernel steps of ClssKernel, reading card tags with the
 * Pure brand. Its AID parameters carry three data object lists besides the acquirer id and the
 * terminal action codes. The kernel processes the transaction, writes its cryptogram type into the
 * ACType and reports the CVM type. Card details are then built from the tags.
 */
class ClssPure(
    val pureAidParam: Clss_PureAidParam,
    outParam: EntryOutParam,
    interInfo: Clss_PreProcInterInfo,
    emvCTLSData: EmvCTLSData,
    emvCommonData: EmvCommonData,
    transParam: Clss_TransParam,
    currency: Currency
) : ClssKernel(outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency,
    TlvTagGetterFactory.CardBrand.Pure) {

    override fun setFinalSelectedData(outParam: EntryOutParam): Int =
        ClssPureApi.Clss_SetFinalSelectData_Pure(outParam.sDataOut, outParam.iDataLen)

    override fun setPaymentParameters(): Int {
        // Each list sits in a fixed 256-byte buffer and is passed together with its own length
        // field, in the order default DOL, mandatory DOL, then additional terminal capabilities.
        val ret = ClssPureApi.Clss_SetAidParam_Pure(
            pureAidParam.acquierId, pureAidParam.tacDefault, pureAidParam.tacDenial, pureAidParam.tacOnline,
            pureAidParam.dDOL, pureAidParam.dDolLen, pureAidParam.mtDOL, pureAidParam.mtDolLen,
            pureAidParam.atdTOL, pureAidParam.atdTolLen
        )
        // A nonzero status stops here, so transaction data are set only after the AID parameters
        // were accepted.
        if (ret != 0) return ret
        return ClssPureApi.Clss_SetTransData_Pure(transParam, interInfo)
    }

    /**
     * The kernel writes the cryptogram type into acType, and the returned int is the status.
     */
    override fun runKernel(acType: ACType): Int = ClssPureApi.Clss_TransProc_Pure(acType)

    /**
     * The CVM type is taken from the kernel rather than from the card's CVM results tag.
     */
    override fun kernelCvmType(): Byte = ClssPureApi.Clss_GetCvmType_Pure()

    override fun fetchCtlsCardDetails(): CardDetails = InstancesManager.cardDetailsBuilder.generateEMVDataPURE()

    companion object {
        // Static, so Java callers can initialize the core before any instance of this class
        // exists.
        @JvmStatic
        fun coreInit(): Int = ClssPureApi.Clss_CoreInit_Pure()
    }
}

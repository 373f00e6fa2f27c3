/*
 * JCB J/Speedy kernel (entry point kernel type 1) of the contactless flow.
 * The kernel is the PAX library reached through ClssJCBApi. Like the other contactless kernels,
 * processTransactionResult reads the cryptogram the card asked for: 1 (TC) gives result 3, 2
 * (ARQC) gives 7 and an AAC declines with result 4 and -11.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.jspeedy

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
import com.braberix.api.paymentsdk.emv.pax.ctls.jspeedy.model.Clss_JcbAidParam
import com.pax.jemv.clcommon.Clss_PreProcInfo
import com.pax.jemv.jcb.api.ClssJCBApi

class ClssJSpeedy(
    val preProcInfo: Clss_PreProcInfo,
    val jcbAidParam: Clss_JcbAidParam,
    override var outParam: EntryOutParam,
    var interInfo: Clss_PreProcInterInfo,
    var emvCTLSData: EmvCTLSData,
    var emvCommonData: EmvCommonData,
    val transParam: Clss_TransParam,
    private val currency: Currency
) : Constants(), CtlssTransaction {

    override var cvmType = CvmType()

    override fun setFinalSelectedData(outParam: EntryOutParam): Int =
        ClssJCBApi.Clss_SetFinalSelectData_JCB(outParam.sDataOut, outParam.iDataLen)

    override fun setPaymentParameters(): Int {
        val ret = ClssJCBApi.Clss_SetAidParam_JCB(
            jcbAidParam.acquierId, jcbAidParam.tacDefault, jcbAidParam.tacDenial, jcbAidParam.tacOnline
        )
        if (ret != 0) return ret
        return ClssJCBApi.Clss_SetTransData_JCB(transParam, interInfo)
    }

    override fun processTransaction(outParam: EntryOutParam, acType: ACType): Int {
        var ret = setFinalSelectedData(outParam)
        if (ret != 0) {
            Logger.error("ClssJSpeedy final select data error, ret = $ret")
            return ret
        }
        ret = setPaymentParameters()
        if (ret != 0) {
            Logger.error("ClssJSpeedy payment parameters error, ret = $ret")
            return ret
        }
        return ClssJCBApi.Clss_TransProc_JCB(acType)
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
        cvmType.type = ClssJCBApi.Clss_GetCvmType_JCB()
        return 0
    }

    override fun handleTransactionError(ret: Int): Int {
        Logger.error("ClssJSpeedy transaction error, ret = $ret")
        return ret
    }

    override fun fetchCtlsCardDetails(): CardDetails = InstancesManager.cardDetailsBuilder.generateEMVDataJCBCtlss()

    override fun getCountryCode(): CountryCode? = CountryCode.parse(
        HexUtil.encodeHex(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.JCBCtlss)
            .getTlvTag(EmvTag.TAG_ISSUER_COUNTRY_CODE))
    )

    override fun getPan(): Pan? =
        CardDetailsBuilder().generatePanTag(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.JCBCtlss))

    override fun isMSRContactlessTransactionMode(): Boolean = false

    companion object {
        @JvmStatic
        fun coreInit(): Int = ClssJCBApi.Clss_CoreInit_JCB()
    }
}

/*
 * The part that the JCB, PayPass, QuickPass, D-PAS and PURE contactless kernels share: each one
 * hands over its final select data and payment parameters, then runs its PAX kernel library.
 * processTransactionResult reads the cryptogram the card asked for: 1 (TC) gives result 3, 2
 * (ARQC) gives 7 and an AAC declines with result 4 and -11. Country code and PAN come from the
 * card's tags under the kernel's card brand. Each kernel adds only its own library calls.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls

import com.braberix.api.paymentsdk.Constants
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.TransResult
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

abstract class ClssKernel(
    override var outParam: EntryOutParam,
    var interInfo: Clss_PreProcInterInfo,
    var emvCTLSData: EmvCTLSData,
    var emvCommonData: EmvCommonData,
    val transParam: Clss_TransParam,
    protected val currency: Currency,
    private val cardBrand: TlvTagGetterFactory.CardBrand
) : Constants(), CtlssTransaction {

    override var cvmType = CvmType()

    /**
     * Runs the kernel after its data and parameters are set, leaving the cryptogram type in acType.
     */
    protected abstract fun runKernel(acType: ACType): Int

    /**
     * The CVM code the kernel settled on, read once the card accepted the transaction.
     */
    protected abstract fun kernelCvmType(): Byte

    override fun processTransaction(outParam: EntryOutParam, acType: ACType): Int {
        var ret = setFinalSelectedData(outParam)
        if (ret != 0) {
            Logger.error("${javaClass.simpleName} final select data error, ret = $ret")
            return ret
        }
        ret = setPaymentParameters()
        if (ret != 0) {
            Logger.error("${javaClass.simpleName} payment parameters error, ret = $ret")
            return ret
        }
        return runKernel(acType)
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
        cvmType.type = kernelCvmType()
        return 0
    }

    override fun handleTransactionError(ret: Int): Int {
        Logger.error("${javaClass.simpleName} transaction error, ret = $ret")
        return ret
    }

    override fun getCountryCode(): CountryCode? = CountryCode.parse(
        HexUtil.encodeHex(TlvTagGetterFactory.generateInstance(cardBrand)
            .getTlvTag(EmvTag.TAG_ISSUER_COUNTRY_CODE))
    )

    override fun getPan(): Pan? =
        CardDetailsBuilder().generatePanTag(TlvTagGetterFactory.generateInstance(cardBrand))

    override fun isMSRContactlessTransactionMode(): Boolean = false
}

/*
 * Loads contactless AID configuration into the PAX entry point before a transaction. aggregate
 * first wipes earlier entries through the eraser, then registers every terminal AID, then adjusts
 * and registers each pre-processing record. The three steps go through injected interfaces, so the
 * PAX calls can be swapped out. Each record's CVM limit comes from the transaction currency and
 * the matching EmvCTLSData. The shared SCA-restart flag on the transaction data is read once and
 * cleared at the end.
 */
package com.braberix.api.paymentsdk.emv.pax.prepare

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.CvmUtils
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.SafeParserUtil
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.operations.CardPanOperation
import com.pax.jemv.clcommon.ClssTmAidList
import com.pax.jemv.clcommon.Clss_PreProcInfo

/**
 * The preProcInfo records are changed in place when aggregate runs, so callers see the adjusted
 * limits and flags afterwards.
 */
class CtlssAidInformationAggregatorImpl(
    private var isForceOnline: Boolean,
    private val tmAidList: Array<ClssTmAidList>,
    private val preProcInfo: Array<Clss_PreProcInfo>,
    private val emvCTLSDatas: List<EmvCTLSData>,
    private val transactionType: TransactionType,
    private val aidInformationEraser: AIDInformationEraser,
    private val aidListInformationAggregator: AidListInformationAggregator,
    private val preProcessingAIDInfoAggregator: PreProcessingAIDInfoAggregator

) : CtlssAidInformationAggregator {

    /**
     * Returns 0 on success, or the first non-zero status from AID registration or pre-processing.
     * A failed AID step skips pre-processing and leaves the SCA flag untouched.
     */
    override fun aggregate(): Int {

        Logger.info("...Parameter loading...")

        // Erasing first keeps entries from an earlier load from mixing with the ones added below.
        aidInformationEraser.erase()

        // Add Application Aids
        val addApplicationAidsResult = addApplicationAids(tmAidList)

        if (addApplicationAidsResult != 0) {
            return addApplicationAidsResult
        }

        // Load Pre-Processing AIDs
        val setPreprocessingAidsResult = setPreProcessingAids(InstancesManager.transactionData.scaRestartedTransaction, transactionType, isForceOnline, preProcInfo)
        Logger.info("isScaRestartedTxn : ${InstancesManager.transactionData.scaRestartedTransaction}")
        // The flag is read before this reset, so it affects only this load. A later aggregate call
        // sees false unless something sets it again.
        InstancesManager.transactionData.scaRestartedTransaction = false
        return setPreprocessingAidsResult
    }

    internal fun addApplicationAids(tmAidList: Array<ClssTmAidList>): Int {
        for (clssTmAidList in tmAidList) {
            val ret = aidListInformationAggregator.aggregate(clssTmAidList)
            if (ret != 0) {
                Logger.error("Clss_AddAidList_Entry ret = $ret")
                return ret
            }
        }

        return 0
    }

    /**
     * Matching is by substring in list order, so the first configured aid contained in the given
     * hex string wins; for example, a configured A000000003 matches A0000000031010. A blank aid or
     * no match yields a default EmvCTLSData.
     */
    internal fun findCtlsData(aid: String): EmvCTLSData {
        if (!aid.isBlank()) {
            // Loop through emvCTLSData to find if data exists
            for (emvCtls: EmvCTLSData in emvCTLSDatas) {
                emvCtls.aid?.let {
                    if (aid.contains(it)) {
                        return emvCtls
                    }
                }

            }
        }

        // Return an empty EmvCTLSData object if aid is blank or no match found
        return EmvCTLSData()
    }

    /**
     * An SCA-restarted Visa AID gets 00000000, which parses to 0. Otherwise the limit string comes
     * from CvmUtils, using the currency and the matching contactless data, and is parsed to a
     * Long.
     */
    internal fun getCvmLimit(isScaRestartedTxn: Boolean, aid: String): Long {

        // CVM limit as a string; SCA-restarted Visa transactions use zero
        val currencyStr: String? =
            if (isScaRestartedTxn && aid.contains(AID_VISA)) {
                "00000000"
            } else {
                // Get currency based on operation type
                val currency = if (InstancesManager.transactionData.currentOperation is CardPanOperation) {
                    Logger.info("getCvmLimit: CardPan operation, using fail-secure Currency.Unknown")
                    Currency.Unknown
                } else {
                    val amount = InstancesManager.transactionData.amount
                    // Outside a CardPan operation an amount is required. Without one this throws
                    // IllegalArgumentException and aborts the whole aggregate call.
                    require(amount != null) {
                        "getCvmLimit: no amount set for ${InstancesManager.transactionData.currentTransactionType}"
                    }
                    Logger.info("getCvmLimit: using transaction currency ${amount.currency()}")
                    amount.currency()
                }
                CvmUtils.getContactlessCvmLimit(currency, findCtlsData(aid))
            }


        return SafeParserUtil.parseToLong(currencyStr)
    }


    internal fun setAIDPreprocessingValues(
        clssPreProcInfo: Clss_PreProcInfo,
        transactionType: TransactionType,
        isForceOnline: Boolean,
        isScaRestartedTxn: Boolean
    ): Clss_PreProcInfo {
        // Force online zeroes the reader floor limit; otherwise the record keeps the floor limit
        // it arrived with.
        if (isForceOnline) { clssPreProcInfo.ulRdClssFLmt = 0L }
        // Refunds clear the CVM limit flag; every other transaction type sets it to 1.
        clssPreProcInfo.ucRdCVMLmtFlg = if (transactionType == TransactionType.REFUND) { 0 } else { 1 }
        // The AID bytes as hex drive both the Visa check and the EmvCTLSData lookup.
        val aid = HexUtil.encodeHex(clssPreProcInfo.aucAID)!!
        clssPreProcInfo.ulRdCVMLmt = getCvmLimit(isScaRestartedTxn, aid)
        Logger.info("AID : $aid")
        Logger.info("ulRdCVMLmt : ${clssPreProcInfo.ulRdCVMLmt}")
        return clssPreProcInfo
    }

    /**
     * Each record is adjusted and registered in array order. A non-zero status stops the loop and
     * is returned, except -52, which is let through so the loop continues.
     */
    internal fun setPreProcessingAids(isScaRestartedTxn: Boolean, transactionType: TransactionType, isForceOnline: Boolean, preProcInfo: Array<Clss_PreProcInfo>): Int {
        for (clssPreProcInfo in preProcInfo) {
            val clss_preProcInfo =
                setAIDPreprocessingValues(clssPreProcInfo, transactionType, isForceOnline, isScaRestartedTxn)

            val ret = preProcessingAIDInfoAggregator.aggregate(clss_preProcInfo)
            if (ret != 0 && ret != -52) {
                Logger.error("Clss_SetPreProcInfo_Entry ret = $ret")
                return ret
            }
        }

        return 0
    }
    companion object {
        /**
         * getCvmLimit tests this with contains against the hex AID, so any AID containing this
         * value counts as Visa.
         */
        val AID_VISA = "A0000000031010"
        val AID_AE = "A00000002501"
        val AID_DPAS = "A0000001523010" // Discover
        val AID_QPBOC = "A000000333" // QPBOC

        /* RID */
        val RID_TYPE_VISA = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x00, 0x03)
        val RID_TYPE_DPAS = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x01, 0x52)
        val RID_TYPE_QPBOC = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x03, 0x33)
        val RID_TYPE_AMEX = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x00, 0x25)
        val RID_TYPE_PURE = byteArrayOf(
            0xD9.toByte(),
            0x99.toByte(),
            0x99.toByte(),
            0x99.toByte(),
            0x99.toByte()
        )
    }
}

/*
 * Picks the contactless kernel implementation for a card from the kernel type the entry point
 * reported, and finds the configuration that belongs to the selected AID. For most kernels the AID
 * is matched against the preprocessing list from LoadConfigData. The position found there also
 * indexes that kernel's own AID parameter list. A failed match or an unlisted kernel type gives
 * null instead of an object. The AID and RID constants give scheme identifiers in hex.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls

import com.braberix.api.paymentsdk.emv.pax.ctls.dpas.ClssDPAS
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.expresspay.ClssExpressPay
import com.braberix.api.paymentsdk.emv.pax.ctls.flash.ClssFlash
import com.braberix.api.paymentsdk.emv.pax.ctls.jspeedy.ClssJSpeedy
import com.braberix.api.paymentsdk.emv.pax.ctls.paypass.ClssPayPass
import com.braberix.api.paymentsdk.emv.pax.ctls.paywave.ClssPayWave
import com.braberix.api.paymentsdk.emv.pax.ctls.pure.ClssPure
import com.braberix.api.paymentsdk.emv.pax.ctls.quickpass.ClssQuickPass
import com.braberix.api.paymentsdk.emv.pax.util.LoadConfigData
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.Currency
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.pax.jemv.clcommon.Clss_PreProcInterInfo
import com.pax.jemv.clcommon.Clss_TransParam

import java.util.Arrays

class CtlssTransactionFactory {
    companion object {

        const val AID_VISA = "A0000000031010"
        private const val AID_DPAS = "A0000001523010"
        private const val AID_AE = "A00000002501"

        /**
         * Five-byte RIDs, the leading bytes of an AID, in the same form that
         * CtlssTransaction.getCapk cuts from an AID to find a CA key.
         */
        private val RID_TYPE_VISA: ByteArray = byteArrayOf(
            0xA0.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x03.toByte()
        ) // "A000000003"

        private val RID_TYPE_DPAS: ByteArray = byteArrayOf(
            0xA0.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x01.toByte(),
            0x52.toByte()
        ) // "A000000152"

        val RID_TYPE_QPBOC: ByteArray = byteArrayOf(
            0xA0.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x03.toByte(),
            0x33.toByte(),
        ) // "A000000333"
        private val RID_TYPE_AMEX: ByteArray = byteArrayOf(
            0xA0.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x25.toByte()
        ) // "A000000025"
        val RID_TYPE_PURE: ByteArray = byteArrayOf(
            0xD9.toByte(),
            0x99.toByte(),
            0x99.toByte(),
            0x99.toByte(),
            0x99.toByte()
        ) // "D999999999"

        @JvmStatic
        fun generateCtlssTransaction(outParam: EntryOutParam, interInfo: Clss_PreProcInterInfo,
                                     emvCTLSData: EmvCTLSData, emvCommonData: EmvCommonData,
                                     transParam: Clss_TransParam,
                                     currency: Currency): CtlssTransaction? {
            // Stays null for any kernel type not listed below, so the caller gets null both for an
            // unknown kernel and for an AID with no preprocessing entry.
            var ctlsTransaction: CtlssTransaction? = null
            when (outParam.getUcKernType()) {
                1 -> {
                    // Kernel type 1 looks up the raw SAID bytes with the exact ByteArray match,
                    // not the hex substring match used by types 2, 4 and 5.
                    val jcbPreProcInfoIndex =
                        getPreProcessingInformationPosition(outParam.getSAID())
                    if (jcbPreProcInfoIndex == -1) {
                        return null
                    }
                    // One index reads both preProcInfos and the JCB AID list, so that list must
                    // match preProcInfos in order and length. Otherwise the wrong parameters are
                    // used or the index goes out of range; the same holds for the other kernels'
                    // lists.
                    ctlsTransaction = ClssJSpeedy(
                        LoadConfigData.getPreProcInfos()[jcbPreProcInfoIndex],
                        LoadConfigData.getJcbAidParams()[jcbPreProcInfoIndex],
                        outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency
                    )
                }
                2 -> {
                    val mcPreProcInfoIndex =
                        getPreProcessingInformationPosition(HexUtil.encodeHex(outParam.getSAID(), outParam.getIAIDLen()))
                    if (mcPreProcInfoIndex == -1) {
                        return null
                    }
                    ctlsTransaction = ClssPayPass(
                        LoadConfigData.getMcAidParams()[mcPreProcInfoIndex],
                        LoadConfigData.getPreProcInfos()[mcPreProcInfoIndex],
                        outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency
                    )
                }
                // Types 3, 6 and 7 need no preprocessing lookup and always produce an object; type
                // 7 is the only one built without interInfo.
                3 -> ctlsTransaction = ClssPayWave(
                    outParam, interInfo,
                    emvCTLSData, emvCommonData, transParam, currency)
                4 -> {
                    val chinaPreProcInfoIndex =
                        getPreProcessingInformationPosition(HexUtil.encodeHex(outParam.getSAID(), outParam.getIAIDLen()))
                    if (chinaPreProcInfoIndex == -1) {
                        return null
                    }
                    ctlsTransaction = ClssQuickPass(
                        LoadConfigData.getPreProcInfos()[chinaPreProcInfoIndex],
                        LoadConfigData.getPbocAidParams()[chinaPreProcInfoIndex],
                        outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency
                    )
                }
                5 -> {
                    val aeIndex =
                        getPreProcessingInformationPosition(HexUtil.encodeHex(outParam.getSAID(), outParam.getIAIDLen()))
                    if (aeIndex == -1) {
                        return null
                    }
                    // This kernel takes only its AID parameters from the found index, not a
                    // preprocessing entry.
                    ctlsTransaction = ClssExpressPay(
                        LoadConfigData.getAeAidParams()[aeIndex],
                        outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency
                    )
                }
                6 -> ctlsTransaction = ClssDPAS(
                    outParam, interInfo, emvCTLSData, emvCommonData, transParam, currency
                )
                7 -> ctlsTransaction = ClssFlash(
                    outParam, emvCTLSData, emvCommonData, transParam, currency
                )
                9 -> {
                    // Like type 1, this uses the exact byte comparison on the raw SAID.
                    val pureIndex = getPreProcessingInformationPosition(outParam.getSAID())
                    if (pureIndex == -1) {
                        return null
                    }
                    ctlsTransaction = ClssPure(
                        LoadConfigData.pureAidParams[pureIndex],
                        outParam, interInfo, emvCTLSData, emvCommonData,
                        transParam, currency
                    )
                }
            }

            return ctlsTransaction
        }

        /**
         * Returns the first preprocessing entry whose hex AID occurs anywhere in aid, so a shorter
         * configured AID matches a longer selected one. For example, configured A000000025 matches
         * selected A00000002501, and when both are configured, whichever comes first in the list
         * wins.
         */
        fun getPreProcessingInformationPosition(aid: String): Int {
            for (index in 0 until LoadConfigData.getPreProcInfos().size) {
                if (aid.indexOf(
                        HexUtil.encodeHex(
                            LoadConfigData.getPreProcInfos()[index].aucAID,
                            LoadConfigData.getPreProcInfos()[index].ucAidLen.toInt()
                        )!!
                    ) != -1
                ) {
                    return index
                }
            }
            return -1
        }

        /**
         * Arrays.equals needs equal length and content over the whole aucAID array, so aid must be
         * the same size as the stored buffer. Returns -1 when nothing matches or the list is
         * empty.
         */
        fun getPreProcessingInformationPosition(aid: ByteArray): Int {
            for (index in 0 until LoadConfigData.getPreProcInfos().size) {
                if (Arrays.equals(aid, LoadConfigData.getPreProcInfos()[index].aucAID)) {
                    return index
                }
            }
            return -1
        }
    }
}

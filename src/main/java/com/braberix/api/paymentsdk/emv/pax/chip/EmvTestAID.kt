/*
 * Converts configured EMV application parameters into PAX EMV_APPLIST records for the chip kernel.
 * genApplists walks the chip entries from the config manager and wraps each in a private
 * EmvTestAID. Its init copies every argument into the inherited EmvAid fields, and the object is
 * then passed to EmvAid.toAidParams. getEMVAPPLISTFromCtlsConfig instead fills one record straight
 * from a contactless entry, decoding hex strings to bytes. Required numeric fields are unwrapped
 * with !!, so a missing value throws NullPointerException rather than yielding a partial record.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.pax.jemv.clcommon.EMV_APPLIST

class EmvTestAID private constructor(
    appName: String?,
    aid: String?,
    selFlag: Int,
    priority: Int,
    targetPer: Int,
    maxTargetPer: Int,
    floorLimitCheck: Int,
    randTransSel: Int,
    velocityCheck: Int,
    floorLimit: Long,
    threshold: Long,
    tacDenial: String?,
    tacOnline: String?,
    tacDefault: String?,
    acquirerId: String?,
    dDol: String?,
    tDol: String?,
    version: String?,
    riskManData: String?
) : EmvAid() {
    companion object {
        fun genApplists(): List<EMV_APPLIST> {
            val emvAids = mutableListOf<EMV_APPLIST>()
            // The output keeps the config order, one record per chip entry; an empty config gives
            // an empty list.
            for (emvAid in InstancesManager.configManager.emvChipData()) {
                // Risk management data comes from the contactless entry with the same AID, so each
                // chip AID must be non-null and must have a matching contactless lookup.
                val testEmvAid = EmvAid.toAidParams(
                    EmvTestAID(
                        emvAid.appName, emvAid.aid,
                        emvAid.selFlag!!.toInt(),
                        emvAid.priority!!.toInt(),
                        emvAid.targetPer!!.toInt(),
                        emvAid.maxTargetPer!!.toInt(),
                        emvAid.termFloorLimitFlag!!.toInt(),
                        emvAid.randTransSel!!.toInt(),
                        emvAid.velocityCheck!!.toInt(),
                        emvAid.termFloorLimit!!.toInt().toLong(),
                        emvAid.threshold!!.toInt().toLong(),
                        emvAid.tacDenial,
                        emvAid.tacOnline,
                        emvAid.tacDefault,
                        emvAid.acquirerId,
                        emvAid.dDol?.valueWithHexLength(),
                        emvAid.tDol?.valueWithHexLength(),
                        emvAid.version,
                        InstancesManager.configManager.emvCTLSDataByAID(emvAid.aid!!).riskManData
                    )
                )
                emvAids.add(testEmvAid)
            }
            return emvAids
        }

        fun getEMVAPPLISTFromCtlsConfig(emvCTLSData: EmvCTLSData): EMV_APPLIST {
            val emv_applist = EMV_APPLIST()
            emv_applist.appName = emvCTLSData.appName!!.toByteArray(Charsets.UTF_8)
            emv_applist.aid = HexUtil.decodeHex(emvCTLSData.aid)
            // The length is the decoded byte count, not the hex string length: a 14-character AID
            // string decodes to 7 bytes and gives aidLen 7.
            emv_applist.aidLen = emv_applist.aid.size.toByte()
            // toByte keeps only the low 8 bits, so a value of 200 is stored as -56, the same 0xC8
            // bit pattern.
            emv_applist.selFlag = emvCTLSData.selFlag!!.toByte()
            emv_applist.priority = emvCTLSData.priority!!.toByte()
            emv_applist.floorLimit = emvCTLSData.floorLimit!!.toLong()
            emv_applist.floorLimitCheck = emvCTLSData.floorLimitFlag!!.toByte()
            emv_applist.threshold = emvCTLSData.threshold!!.toLong()
            emv_applist.targetPer = emvCTLSData.targetPer!!.toByte()
            emv_applist.maxTargetPer = emvCTLSData.maxTargetPer!!.toByte()
            emv_applist.randTransSel = emvCTLSData.randTransSel!!.toByte()
            emv_applist.velocityCheck = emvCTLSData.velocityCheck!!.toByte()
            emv_applist.tacDenial = HexUtil.decodeHex(emvCTLSData.tacDenial)
            emv_applist.tacOnline = HexUtil.decodeHex(emvCTLSData.tacOnline)
            emv_applist.tacDefault = HexUtil.decodeHex(emvCTLSData.tacDefault)
            emv_applist.acquierId = HexUtil.decodeHex(emvCTLSData.acquirerId)
            emv_applist.version = HexUtil.decodeHex(emvCTLSData.version)
            // dDOL is set only when the entry has one; otherwise the field keeps whatever default
            // EMV_APPLIST gives it.
            emvCTLSData.ddol?.let {
                Logger.info("DDOL: ${it.valueWithHexLength()}")
                emv_applist.dDOL = HexUtil.decodeHex(it.valueWithHexLength())
            }
            emvCTLSData.tDol?.let {
                Logger.info("TDOL: ${it.valueWithHexLength()}")
                emv_applist.tDOL = HexUtil.decodeHex(it.valueWithHexLength())
            }
            // Blank or absent risk management data is skipped rather than decoded, leaving the
            // record's default.
            if (Util.isNotBlank(emvCTLSData.riskManData)) {
                emv_applist.riskManData = HexUtil.decodeHex(emvCTLSData.riskManData)
            }
            return emv_applist
        }
    }

    /**
     * Runs after the EmvAid constructor, so these assignments overwrite any values the superclass
     * set up.
     */
    init {
        this.appName = appName
        this.aid = aid
        this.selFlag = selFlag
        this.priority = priority
        this.targetPer = targetPer
        this.maxTargetPer = maxTargetPer
        this.floorLimitCheck = floorLimitCheck
        this.randTransSel = randTransSel
        this.velocityCheck = velocityCheck
        this.floorLimit = floorLimit
        this.threshold = threshold
        this.tacDenial = tacDenial
        this.tacOnline = tacOnline
        this.tacDefault = tacDefault
        this.acquirerId = acquirerId
        this.dDOL = dDol
        this.tDOL = tDol
        this.version = version
        riskManageData = riskManData
    }
}

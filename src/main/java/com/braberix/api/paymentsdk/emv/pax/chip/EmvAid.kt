/*
 * One chip application as the configuration describes it, with its selection flags, random
 * selection and floor limit settings, terminal action codes, data object lists and risk
 * management data as hex strings. toAidParams turns it into the PAX EMV_APPLIST record that the
 * chip kernel loads.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.Util
import com.pax.jemv.clcommon.EMV_APPLIST

open class EmvAid {
    var appName: String? = null
    var aid: String? = null
    var selFlag: Int = 0
    var priority: Int = 0
    var targetPer: Int = 0
    var maxTargetPer: Int = 0
    var floorLimitCheck: Int = 0
    var randTransSel: Int = 0
    var velocityCheck: Int = 0
    var floorLimit: Long = 0
    var threshold: Long = 0
    var tacDenial: String? = null
    var tacOnline: String? = null
    var tacDefault: String? = null
    var acquirerId: String? = null
    var dDOL: String? = null
    var tDOL: String? = null
    var version: String? = null
    var riskManageData: String? = null

    companion object {
        /**
         * Blank data object lists and risk management data leave the record's defaults.
         */
        @JvmStatic
        fun toAidParams(emvAid: EmvAid): EMV_APPLIST {
            val appList = EMV_APPLIST()
            appList.appName = (emvAid.appName ?: "").toByteArray(Charsets.UTF_8)
            appList.aid = HexUtil.decodeHex(emvAid.aid)
            appList.aidLen = appList.aid.size.toByte()
            appList.selFlag = emvAid.selFlag.toByte()
            appList.priority = emvAid.priority.toByte()
            appList.targetPer = emvAid.targetPer.toByte()
            appList.maxTargetPer = emvAid.maxTargetPer.toByte()
            appList.floorLimitCheck = emvAid.floorLimitCheck.toByte()
            appList.randTransSel = emvAid.randTransSel.toByte()
            appList.velocityCheck = emvAid.velocityCheck.toByte()
            appList.floorLimit = emvAid.floorLimit
            appList.threshold = emvAid.threshold
            appList.tacDenial = HexUtil.decodeHex(emvAid.tacDenial)
            appList.tacOnline = HexUtil.decodeHex(emvAid.tacOnline)
            appList.tacDefault = HexUtil.decodeHex(emvAid.tacDefault)
            appList.acquierId = HexUtil.decodeHex(emvAid.acquirerId)
            appList.version = HexUtil.decodeHex(emvAid.version)
            if (Util.isNotBlank(emvAid.dDOL)) appList.dDOL = HexUtil.decodeHex(emvAid.dDOL)
            if (Util.isNotBlank(emvAid.tDOL)) appList.tDOL = HexUtil.decodeHex(emvAid.tDOL)
            if (Util.isNotBlank(emvAid.riskManageData)) appList.riskManData = HexUtil.decodeHex(emvAid.riskManageData)
            return appList
        }
    }
}

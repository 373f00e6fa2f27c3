/*
 * Holds the per-application chip parameters read from the remote config, one instance per entry,
 * all kept as raw strings. toEmvChipDataList turns a whole list of them into domain EmvChipData
 * objects. Every field is copied as is, except dDol and tDol, which are turned into Ddol and TDol
 * values.
 */
package com.braberix.api.shared.networking.crapi.model

import com.braberix.api.shared.config.domain.Ddol
import com.braberix.api.shared.config.domain.TDol
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

class EmvChipData {
    var aid: String? = null
    var aidLen: String? = null
    var appName: String? = null
    var selFlag: String? = null
    var priority: String? = null
    var termFloorLimit: String? = null
    var termFloorLimitFlag: String? = null
    var threshold: String? = null
    var targetPer: String? = null
    var maxTargetPer: String? = null
    var randTransSel: String? = null
    var velocityCheck: String? = null
    var tacDenial: String? = null
    var tacOnline: String? = null
    var tacDefault: String? = null
    /**
     * localName pins the element name to exactly dDol, and the same holds for tDol below, instead
     * of leaving it to the mapper's default naming.
     */
    @JacksonXmlProperty(localName = "dDol")
    var dDol: String? = null
    @JacksonXmlProperty(localName = "tDol")
    var tDol: String? = null
    var version: String? = null
    var acquirerId: String? = null
    var paymentCode: String? = null
    var supportDrl: String? = null
    var rid: String? = null
    var riskManData: String? = null
    var termTxnLimit: String? = null
    var termTxnLimitFlag: String? = null
    var chipTxnLimit: String? = null

    companion object {
        /**
         * Takes a non-null list, so callers must resolve a missing list before calling. An empty
         * input gives an empty result, and output order matches input order. Each remote entry
         * yields a new domain object, so later reassignments on either side do not reach the
         * other.
         */
        fun toEmvChipDataList(remoteEmvChipDataList: List<EmvChipData>): List<com.braberix.api.shared.config.domain.EmvChipData> =
            mutableListOf<com.braberix.api.shared.config.domain.EmvChipData>().also {
                remoteEmvChipDataList.forEach { remote ->
                    it += com.braberix.api.shared.config.domain.EmvChipData().also { descriptor ->
                        descriptor.appName = remote.appName
                        descriptor.aid = remote.aid
                        descriptor.aidLen = remote.aidLen
                        descriptor.selFlag = remote.selFlag
                        descriptor.priority = remote.priority
                        descriptor.termFloorLimit = remote.termFloorLimit
                        descriptor.termFloorLimitFlag = remote.termFloorLimitFlag
                        descriptor.threshold = remote.threshold
                        descriptor.targetPer = remote.targetPer
                        descriptor.maxTargetPer = remote.maxTargetPer
                        descriptor.randTransSel = remote.randTransSel
                        descriptor.velocityCheck = remote.velocityCheck
                        descriptor.tacDenial = remote.tacDenial
                        descriptor.tacOnline = remote.tacOnline
                        descriptor.tacDefault = remote.tacDefault
                        // Only here does a type change: the raw strings go through Ddol.create and
                        // TDol.create. How those factories handle null or malformed text decides
                        // what the domain object holds.
                        descriptor.dDol = Ddol.create(remote.dDol)
                        descriptor.tDol = TDol.create(remote.tDol)
                        descriptor.version = remote.version
                        descriptor.acquirerId  = remote.acquirerId
                        descriptor.paymentCode = remote.paymentCode
                        descriptor.supportDrl = remote.supportDrl
                        descriptor.rid = remote.rid
                        descriptor.riskManData = remote.riskManData
                        descriptor.termTxnLimit = remote.termTxnLimit
                        descriptor.termTxnLimitFlag = remote.termTxnLimitFlag
                        descriptor.chipTxnLimit = remote.chipTxnLimit
                    }
                }
            }
    }
}

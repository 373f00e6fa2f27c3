/*
 * One contactless application's parameters as the configuration XML gives them (an E1 section):
 * each tag is set through the setter named after its id, and the E3 sections nested in it become
 * its DRL entries. toEmvCTLSDataList copies a list of them into domain EmvCTLSData objects.
 */
package com.braberix.api.shared.networking.crapi.model

import com.braberix.api.shared.config.domain.Ddol
import com.braberix.api.shared.config.domain.DrlData
import com.braberix.api.shared.config.domain.TDol
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * Jackson XML model of one section. Its fields match the domain EmvCTLSData name for name, except
 * that dDol becomes ddol there, and the two DOL texts become typed objects there.
 */
class EmvCTLSData {
    /**
     * Every field is kept as the raw text of its tag. A tag missing from the XML leaves its field
     * null, and nothing here trims, parses or range-checks the values.
     */
    var appName: String? = null
    var aid: String? = null
    var aidLen: String? = null
    var selFlag: String? = null
    var priority: String? = null
    var floorLimit: String? = null
    var floorLimitFlag: String? = null
    var termFloorLimit: String? = null
    var threshold: String? = null
    var targetPer: String? = null
    var maxTargetPer: String? = null
    var randTransSel: String? = null
    var velocityCheck: String? = null
    var tacDenial: String? = null
    var tacOnline: String? = null
    var tacDefault: String? = null
    var version: String? = null
    var acquirerId: String? = null
    var paymentCode: String? = null
    var supportDrl: String? = null
    var riskManData: String? = null
    var txnLimit: String? = null
    var txnLimitFlag: String? = null
    var consumerDeviceClessTxnLimit: String? = null
    var cvmLimit: String? = null
    var cvmLimitFlag: String? = null
    var statusCheckFlag: String? = null
    var zeroAmtNotAllowed: String? = null
    var capability: String? = null
    var additionalCapability: String? = null
    var ucAETermCap: String? = null
    var ttq: String? = null
    var tti: String? = null
    var ttt: String? = null
    var tos: String? = null
    var mti: String? = null
    var unRange: String? = null
    var ddaVerNum: String? = null
    var delayAuthFlag: String? = null
    var domesticOnly: String? = null
    var supportOptModeTransFlag: String? = null
    /**
     * Fixes the XML element name to exactly dDol, instead of leaving it to the name Jackson
     * derives from the Kotlin getter getDDol.
     */
    @JacksonXmlProperty(localName = "dDol")
    var dDol: String? = null
    /**
     * Fixes the XML element name to exactly tDol in the same way.
     */
    @JacksonXmlProperty(localName = "tDol")
    var tDol: String? = null
    /**
     * Starts empty rather than null, so a section with no nested DRL entries still gives an empty
     * list. It also lets toEmvCTLSDataList copy it without a null check.
     */
    var drlDataList: MutableList<DrlData> = mutableListOf()

    companion object {
        // Maps each parsed section to one new domain object, keeping the order. An empty input
        // gives an empty list. Only the DOL fields and the DRL list change form; every other value
        // is handed over unchanged.
        fun toEmvCTLSDataList(remoteEmvCTLSDataList: List<EmvCTLSData>): List<com.braberix.api.shared.config.domain.EmvCTLSData> =
            remoteEmvCTLSDataList.map { remote ->
                com.braberix.api.shared.config.domain.EmvCTLSData().also { descriptor ->
                    descriptor.appName = remote.appName
                    // Copied field by field. A field added to only one of the two classes, or left
                    // out of this list, is silently lost between the parsed XML and the stored
                    // configuration.
                    descriptor.aid = remote.aid
                    descriptor.aidLen = remote.aidLen
                    descriptor.selFlag = remote.selFlag
                    descriptor.priority = remote.priority
                    descriptor.floorLimit = remote.floorLimit
                    descriptor.floorLimitFlag = remote.floorLimitFlag
                    descriptor.termFloorLimit = remote.termFloorLimit
                    descriptor.threshold = remote.threshold
                    descriptor.targetPer = remote.targetPer
                    descriptor.maxTargetPer = remote.maxTargetPer
                    descriptor.randTransSel = remote.randTransSel
                    descriptor.velocityCheck = remote.velocityCheck
                    descriptor.tacDenial = remote.tacDenial
                    descriptor.tacOnline = remote.tacOnline
                    descriptor.tacDefault = remote.tacDefault
                    descriptor.version = remote.version
                    descriptor.acquirerId = remote.acquirerId
                    descriptor.paymentCode = remote.paymentCode
                    descriptor.supportDrl = remote.supportDrl
                    descriptor.riskManData = remote.riskManData
                    descriptor.txnLimit = remote.txnLimit
                    descriptor.txnLimitFlag = remote.txnLimitFlag
                    descriptor.consumerDeviceClessTxnLimit = remote.consumerDeviceClessTxnLimit
                    descriptor.cvmLimit = remote.cvmLimit
                    descriptor.cvmLimitFlag = remote.cvmLimitFlag
                    descriptor.statusCheckFlag = remote.statusCheckFlag
                    descriptor.zeroAmtNotAllowed = remote.zeroAmtNotAllowed
                    descriptor.capability = remote.capability
                    descriptor.additionalCapability = remote.additionalCapability
                    descriptor.ucAETermCap = remote.ucAETermCap
                    descriptor.ttq = remote.ttq
                    descriptor.tti = remote.tti
                    descriptor.ttt = remote.ttt
                    descriptor.tos = remote.tos
                    descriptor.mti = remote.mti
                    descriptor.unRange = remote.unRange
                    descriptor.ddaVerNum = remote.ddaVerNum
                    descriptor.delayAuthFlag = remote.delayAuthFlag
                    descriptor.domesticOnly = remote.domesticOnly
                    descriptor.supportOptModeTransFlag = remote.supportOptModeTransFlag
                    // The raw text, which may be null when the tag was absent, goes to the domain
                    // factories. The stored object is whatever Ddol.create and TDol.create return.
                    descriptor.ddol = Ddol.create(remote.dDol)
                    descriptor.tDol = TDol.create(remote.tDol)
                    // toMutableList makes a new list, so the domain object owns its own list. The
                    // DrlData entries themselves are the same objects as in the parsed model.
                    descriptor.drlDataList = remote.drlDataList.toMutableList()
                }
            }
    }
}

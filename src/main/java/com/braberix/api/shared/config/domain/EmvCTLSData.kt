/*
 * One contactless application's parameters from the terminal configuration (an E1 section), kept
 * as raw strings, with its dynamic reader limits (DRL) entries.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

/**
 * Filled by EmvCTLSData.toEmvCTLSDataList in the networking model. That copies each string from
 * the parsed XML section as given and builds ddol, tDol and drlDataList from that section.
 */
@Serializable
class EmvCTLSData {
    /**
     * Each value stays the text the configuration gave. Nothing here parses or checks it, so a tag
     * the section lacked stays null.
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
     * Comes from Ddol.create applied to the raw dDol text of the networking model. What a null
     * text turns into depends on that factory.
     */
    var ddol: Ddol? = null
    var tDol: TDol? = null
    /**
     * Null until set. toEmvCTLSDataList always sets a new mutable copy of the parsed list, so
     * adding or removing entries here leaves the parsed model's list alone, though both lists hold
     * the same DrlData objects.
     */
    var drlDataList: MutableList<DrlData>? = null
}

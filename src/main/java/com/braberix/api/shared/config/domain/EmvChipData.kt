/*
 * Holds one chip application's configuration as nullable text values, read and written through the
 * kotlinx.serialization plugin.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input missing any key still decodes and leaves that property
 * null.
 */
@Serializable
class EmvChipData {
    var appName: String? = null
    var aid: String? = null
    var aidLen: String? = null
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
     * These two are nested objects, so Ddol and TDol must be serializable for this class's
     * generated serializer to compile.
     */
    var dDol: Ddol? = null
    var tDol: TDol? = null
    var version: String? = null
    var acquirerId: String? = null
    var paymentCode: String? = null
    var supportDrl: String? = null
    var rid: String? = null
    var riskManData: String? = null
    var termTxnLimit: String? = null
    var termTxnLimitFlag: String? = null
    var chipTxnLimit: String? = null
}

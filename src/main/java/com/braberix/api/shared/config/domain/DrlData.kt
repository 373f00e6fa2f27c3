/*
 * Holds a set of card-reader limit and flag settings as nullable text, with no logic of its own;
 * values are only set and read by other code.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

/**
 * Every property has a null default, so kotlinx.serialization treats it as optional when decoding.
 */
@Serializable
class DrlData {
        /**
         * Limits and flags are all kept as raw strings, with no parsing or validation here.
         */
        var programId: String? = null
        var programIdLen: String? = null
        var termFloorLimit: String? = null
        var termFloorLimitFlag: String? = null
        var clessFloorLimitFlag: String? = null
        var txnLimit: String? = null
        var txnLimitFlag: String? = null
        var cvmLimit: String? = null
        var cvmLimitFlag: String? = null
        var floorLimit: String? = null
        var floorLimitFlag: String? = null
        var zeroAmtNotAllowed: String? = null
        var statusCheckFlag: String? = null
        var dynamicLimitSet: String? = null
        var aid: String? = null
        var zeroAmtCheckType_Option1_Online: String? = null
        var zeroAmtCheckType_Option2_NotAllow: String? = null
        var zeroAmtCheckType: String? = null
        var ucRFU: String? = null
}

/*
 * Serializable holder of three nullable Long counts, none with defaults.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

data class CustomerCouponInfoModel(
        var invalid_count: Long?,
        var used_count: Long?,
        var valid_count: Long?
) : Serializable

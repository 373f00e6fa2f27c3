/*
 * Holds nullable time-rule fields with no default values, so every argument must be passed when
 * constructing, even if it is null.
 */
package com.fensaren.data.crm.model

data class UsingTimeRuleModel(
    val start_time: Long?,
    val end_time: Long?,
    val expired_interval: Long?,
    val expired_interval_unit: String?,
    val latest_expired_time: Long?,
    val rule_type: String?,
    val when_use: String?
)

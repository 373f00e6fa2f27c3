/*
 * One reward within a top-up rule; only type is required.
 */
package com.fensaren.data.crm.model

data class TopUpRuleRewardModel(
    val type: String,
    val amount: Long?,
    val is_valid: Boolean?,
    val quantity: Long?,
    val resource_id: String?,
    val resource_name: String?,
)

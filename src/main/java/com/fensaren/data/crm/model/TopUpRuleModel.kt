/*
 * Immutable top-up rule; reward_items may be null, which the rewardItems extension turns into an
 * empty list.
 */
package com.fensaren.data.crm.model

data class TopUpRuleModel(
    val amount: Long,
    val company_id: String,
    val country: String,
    val currency: String,
    val id: String,
    val remark: String?,
    val status: String,
    val reward_items: List<TopUpRuleRewardModel>?
)

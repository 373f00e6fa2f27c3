/*
 * Derived views of a top-up rule: rewardItems keeps only rewards whose is_valid passes orFalse,
 * and rewardAmount and rewardContent fold those into a total and a comma-joined label.
 */
package com.fensaren.data.crm.model

import util.bool.orFalse
import app.date.CurrencyFormatter

val TopUpRuleModel.rewardAmount: Long
    get() {
        var rewardAmount: Long = 0
        // The guard is needed because reduce throws on an empty list; missing amounts count as 0,
        // so amounts 100, null and 50 sum to 150.
        if (this.rewardItems.isNotEmpty()) {
            rewardAmount = rewardItems.map {
                it.amount ?: 0L
            }.reduce { acc, amt ->
                acc + amt
            }
        }
        return rewardAmount
    }

val TopUpRuleModel.rewardContent: String
    get() = if (rewardItems.isNotEmpty()) {
        rewardItems.map {
            it.rewardContent
        }.reduce { acc, i ->
            "$acc, $i"
        }
    } else ""

val TopUpRuleModel.rewardItems: List<TopUpRuleRewardModel>
    get() = reward_items?.filter { it.is_valid.orFalse() } ?: emptyList()

val TopUpRuleRewardModel.rewardContent: String
    get() = if (type == "coupon") {
        "${resource_name.orEmpty()} \u00d7${quantity ?: 0L}"
    } else {
        CurrencyFormatter.formatPrice(amount ?: 0L)
    }

/*
 * Immutable result of a usability check where only canUse must be given; amounts default to 0.0,
 * maps to null and the message to empty.
 */
package com.fensaren.data.crm.model

import androidx.collection.ArrayMap

/**
 * Card and non-card amounts and dish maps are held apart, each map keyed by String with Double
 * values.
 */
data class CheckCanUseResultModel(
        /**
         * 可用金额
         */
        val enableCouponAmount: Double = 0.0,

        /*
        * 可用卡券金额
        * */
        val enableCouponAmountCard: Double = 0.0,
        /**
         * 可用菜品ID
         */
        val enableCouponDishMap: ArrayMap<String, Double>? = null,
        /*
        * 可用卡券菜品ID
        * **/
        val enableCouponDishMapCard: ArrayMap<String, Double>? = null,
        /**
         * 是否可使用
         */
        val canUse: Boolean,
        /**
         * 错误信息
         */
        val errorMsg: String = ""
)

/*
 * Single flag saying whether top-up is allowed at the cashier.
 */
package com.fensaren.data.crm.model

data class TopUpSettingModel(
    val allow_top_up_at_cashier: Boolean
)

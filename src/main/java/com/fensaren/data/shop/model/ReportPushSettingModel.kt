/*
 * Mutable model with an email and a push rule, both defaulting to empty strings.
 */
package com.fensaren.data.shop.model

data class ReportPushSettingModel(
    var email: String? = "",
    var push_rule: String? = ""
)

/*
 * Gson-mapped reply saying whether an upgrade popup applies, plus its rule.
 */
package com.fensaren.project_common.model

import com.google.gson.annotations.SerializedName

data class UpgradePopupModel(
    @SerializedName("is_hit") val isHit: Boolean? = null,
    val rule: UpgradePopupRule? = null,
)

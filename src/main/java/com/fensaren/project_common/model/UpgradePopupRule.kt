/*
 * Gson-mapped upgrade popup settings: button event, link and label, closability, id, body text and
 * frequency limit.
 */
package com.fensaren.project_common.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a JSON key that is absent leaves its field
 * null.
 */
data class UpgradePopupRule(
    @SerializedName("button_event") val buttonEvent: String? = null,
    @SerializedName("button_link") val buttonLink: String? = null,
    @SerializedName("button_text") val buttonText: String? = null,
    @SerializedName("can_close") val canClose: Boolean? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("popup_text") val popupText: String? = null,
    @SerializedName("frequency_limit") val frequencyLimit: FrequencyLimit? = null,
)

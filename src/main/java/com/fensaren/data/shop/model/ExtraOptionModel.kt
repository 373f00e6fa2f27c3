/*
 * Groups an option's values with its choose limit; Gson maps the option_id and choose_limit keys
 * onto the camel-case fields.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class ExtraOptionModel(
    @SerializedName("option_id")
    val optionId: String,
    val name: Map<String, String>,
    val values: List<ExtraOptionValueModel>,
    @SerializedName("choose_limit")
    val chooseLimit: ChooseLimitModel,
)

/*
 * Holds one parameter of a TMS template as a kotlinx-serializable record, decoding its type
 * through TmsParamTypeSerializer.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.Serializable

/**
 * Absent fields take their defaults on decoding: paramType becomes UNKNOWN, options empty,
 * isReadOnly false, the rest null.
 */
@Serializable
data class TmsTemplateParam(
    val paramKey: String,
    @Serializable(with = TmsParamTypeSerializer::class)
    val paramType: TmsParamType = TmsParamType.UNKNOWN,
    val category: String,
    val label: String,
    val description: String,
    val options: List<TmsTemplateOption> = emptyList(),
    val isReadOnly: Boolean = false,
    val reference: String?=null,
    val dependsOnParamKey: String? = null,
    val dependsOnParamValue: String? = null,
    val minValue: String? = null,
    val maxValue: String? = null,
    val listItem: TmsTemplateListItem? = null,
)

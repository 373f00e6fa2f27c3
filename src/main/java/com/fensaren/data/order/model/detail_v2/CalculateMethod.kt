/*
 * Describes a tax calculation rule in string fields, is Serializable, and lets Gson fill the
 * nested tax from the tax_info key.
 */
package com.fensaren.data.order.model.detail_v2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CalculateMethod(
    var tax_id: String = "",
    var taken_type: String = "",
    var value: String = "",
    var round_unit: String = "",
    val is_taxable : Boolean = false,
    @SerializedName("tax_info")
    val tax: TaxModel? = null,
) : Serializable

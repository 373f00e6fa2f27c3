/*
 * Carries fare amounts as nullable Long values; the parameters after weight_sale_price default to
 * null, so callers may leave them out.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.order.model.detail_v2.DishesFareDualPriceModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.order.model.detail_v2.TaxesModel
import java.io.Serializable

/**
 * Java serialization of an instance fails unless any non-null nested tax or dual-price objects it
 * holds are serializable too.
 */
data class DishFare(
    val currency: String?,
    val discount_total: Long?,
    val item_sale_price: Long?,
    val origin_sale_price: Long?,
    val sale_price: Long?,
    val sub_total: Long?,
    val weight_sale_price: Long?,
    val item_price_tax: Long? = null,
    val tax: TaxModel? = null,
    val taxes: List<TaxesModel>? = null,
    val is_inclusive_tax: Boolean? = null,
    val is_tax_free: Boolean? = null,
    val item_price_pre_tax_hp: String? = null,
    val dual_price_list: List<DishesFareDualPriceModel>? = null,
) : Serializable

/*
 * Mutable payload holding a user id and an optional list of taxpayer info entries.
 */
package com.fensaren.data.crm.model

data class UpdateTaxpayerInfoModel(
    var taxpayer_info_list: List<TaxpayerInfoModel>? = null,
    var user_id: String? = null
)

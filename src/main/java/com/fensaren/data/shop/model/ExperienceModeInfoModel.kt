/*
 * Pairs actual and experience company ids, shop lists and shop sources with two Long times and a
 * status string, all nullable.
 */
package com.fensaren.data.shop.model

data class ExperienceModeInfoModel(
    val actual_company_id: String?,
    val actual_shop_list: List<ExperienceModeInfoShopModel>?,
    val actual_shop_source: String?,
    val experience_company_id: String?,
    val experience_shop_list: List<ExperienceModeInfoShopModel>?,
    val experience_shop_source: String?,
    val experience_total_time: Long?,
    val experience_remain_time: Long?,
    val status: String?,
)

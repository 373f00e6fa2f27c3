/*
 * Groups a shop's service codes, its settings and its social accounts, all of them nullable.
 */
package com.fensaren.data.shop.model

data class ShopSettingModel(
    val provide_services: List<String>?,
    val setting: ShopSettingInfoModel?,
    val social_account: List<SocialAccountModel>?
)

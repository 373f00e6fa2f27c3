/*
 * Holds offered service names and social accounts; either list may be null.
 */
package com.fensaren.data.shop.model

data class MerchantShopSetting(
    val provide_services: List<String>?,
    val social_account: List<SocialAccount>?
)

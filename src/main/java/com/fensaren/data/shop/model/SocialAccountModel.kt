/*
 * Same four nullable fields as SocialAccount, in a separate value type.
 */
package com.fensaren.data.shop.model

data class SocialAccountModel(
    val account: String?,
    val id: String?,
    val page_type: String?,
    val platform: String?
)

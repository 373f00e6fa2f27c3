/*
 * Immutable value holder for a social account; every field may be null.
 */
package com.fensaren.data.shop.model

data class SocialAccount(
    val account: String?,
    val id: String?,
    val page_type: String?,
    val platform: String?
)

/*
 * Holds one account entry; tags is typed Any?, so callers must cast it before use.
 */
package com.fensaren.data.shop.model

data class ShopAccountListItemModel (
        val account: String?,
        val nickname: String?,
        val roles: List<String?>?,
        val tags: Any?,
        val user_id: String?
)

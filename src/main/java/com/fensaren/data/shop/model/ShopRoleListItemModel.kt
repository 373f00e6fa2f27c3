/*
 * Holds one role entry whose id, name and role_type may each be null.
 */
package com.fensaren.data.shop.model

data class ShopRoleListItemModel(
    val id: String?,
    val name: String?,
    val role_type: String?
)

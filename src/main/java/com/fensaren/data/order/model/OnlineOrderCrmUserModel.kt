/*
 * Carries a user's id, name and phone, any of which may be null.
 */
package com.fensaren.data.order.model

data class OnlineOrderCrmUserModel(
    val user_id: String?,
    val name: String?,
    val phone: String?
)

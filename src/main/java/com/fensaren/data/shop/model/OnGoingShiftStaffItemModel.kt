/*
 * One staff entry whose roles getRoleName joins with commas; every field is nullable.
 */
package com.fensaren.data.shop.model

data class OnGoingShiftStaffItemModel (
    val account: String?,
    val nickname: String?,
    val roles: List<OnGoingShiftStaffRoleModel>?,
    val tags: Any?,
    val user_id: String?
)

/*
 * Both fields are required; getRoleName shows name when role_type's lookup returns empty text.
 */
package com.fensaren.data.shop.model

data class OnGoingShiftStaffRoleModel(
    val name: String,
    val role_type: String
)

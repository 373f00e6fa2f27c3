/*
 * Pairs one operation account with its attendance accounts; either may be null.
 */
package com.fensaren.data.shop.model

data class AttendanceGroup(
    val operation_account: String?,
    val attendance_accounts: List<String>?
)

/*
 * Holds a plain list of string items, with no further logic.
 */
package com.fensaren.data.user.model

data class UserPermission(
    val items: List<String>
)

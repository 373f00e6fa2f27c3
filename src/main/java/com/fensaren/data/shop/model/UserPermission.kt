/*
 * Wraps a list of permission strings, which is empty when no list is passed.
 */
package com.fensaren.data.shop.model

import androidx.compose.runtime.Stable

@Stable
data class UserPermission(
    val items : List<String> = listOf(),
)

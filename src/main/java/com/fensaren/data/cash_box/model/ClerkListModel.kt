/*
 * Wraps an account list that stays null unless one is given.
 */
package com.fensaren.data.cash_box.model

data class ClerkListModel(
    val accounts: List<AccountsModel>? = null
)

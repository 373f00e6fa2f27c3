/*
 * Holds an account's nickname and user ID, both defaulting to empty strings.
 */
package com.fensaren.data.cash_box.model

data class AccountsModel(
    var nickname: String= "",
    var user_id: String= ""
)

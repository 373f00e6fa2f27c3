/*
 * Groups optional SMS sending settings and a list of sender numbers; every field is nullable, so
 * an absent value stays null.
 */
package com.fensaren.data.shop.model

import androidx.compose.runtime.Stable

@Stable
data class TwilioSetting(
    val account_sid : String?,
    val auth_token : String?,
    val enable : Boolean?,
    val sender_phone_number_list : List<String>?,
    )

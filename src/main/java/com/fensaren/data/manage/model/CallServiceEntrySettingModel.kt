/*
 * The shop's call-waiter switch; the entry is shown when status is "on".
 */
package com.fensaren.data.manage.model

data class CallServiceEntrySettingModel(
    val status: String? = null,
)

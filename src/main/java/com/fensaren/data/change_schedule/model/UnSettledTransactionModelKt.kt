@file:JvmName("UnSettledTransactionModelKt")

package com.fensaren.data.change_schedule.model

fun UnSettledTransactionModel.getErrorInfo() =
    if (capture_failed_err_code.isNullOrBlank() || capture_failed_reason.isNullOrBlank()) ""
    else "$capture_failed_err_code,$capture_failed_reason"


/**
 * True if either part is present, so this can be true while getErrorInfo returns an empty string.
 */
fun UnSettledTransactionModel.hasErrorInfo() =
    !capture_failed_err_code.isNullOrBlank() || !capture_failed_reason.isNullOrBlank()

/**
 * Needs both values; for example, "Till" and "A1" give "Till\n(A1)".
 */
fun UnSettledTransactionModel.getHistoryDeviceName() =
    if (device_id.isNullOrBlank() || device_name.isNullOrBlank()) {
        ""
    } else {
        "${device_name}\n${"(${device_id})"}"
    }

fun List<UnSettledTransactionModel>.hasAuthTransaction() =
    any { it.status == "auth" }

/**
 * Pre-authorised transactions that are not bar-tab pre-auths: this version cannot capture them,
 * so the batch must be settled in the previous app version first.
 */
fun hasUnSupportAuthTransaction(list: List<UnSettledTransactionModel>) =
    list.any { it.status == "auth" && it.is_bar_tab_pre_auth_transaction != true }

/** Bar-tab pre-auths still waiting for capture; they are captured before the batch closes. */
fun hasSupportedAuthTransaction(list: List<UnSettledTransactionModel>) =
    list.any { it.status == "auth" && it.is_bar_tab_pre_auth_transaction == true }

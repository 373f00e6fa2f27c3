/*
 * Names alert dialog kinds, each tagged with a one-character string type.
 */
package com.braberix.api.paymentsdk.enums

internal enum class AlertDialogType(val type: String) {
    MSR_MENU("1"),
    APP_SELECTION("2"),
    ACCOUNT_TYPE_SELECTION("3"),
    MULTILANGUAGE_SELECTION("4")
}

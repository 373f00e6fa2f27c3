/*
 * Holds a single nullable is_exists flag, so null must be handled apart from false.
 */
package com.fensaren.data.bar_tab.model

data class CheckDeviceHasUnCaptureBarTabTransaction(
    val is_exists: Boolean?
)

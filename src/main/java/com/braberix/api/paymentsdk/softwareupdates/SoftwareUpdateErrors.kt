/*
 * The outcome of installing a downloaded update through the terminal's system service: 0 is
 * success, and any other code is a failure reported under its number.
 */
package com.braberix.api.paymentsdk.softwareupdates

enum class SoftwareUpdateErrors(val code: Int) {
    NO_ERROR(0),
    INSTALL_FAILED(-1);

    companion object {
        @JvmStatic
        fun getStatus(code: Int): SoftwareUpdateErrors = values().firstOrNull { it.code == code } ?: INSTALL_FAILED
    }
}

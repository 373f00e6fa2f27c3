/*
 * Return codes of the EMV PIN entry, as the EMV flows count them: cancel -7, timeout -8 and no
 * PIN entered (bypass) -14.
 */
package com.braberix.api.paymentsdk.emv.pax.util

enum class EEmvExceptions(val errCodeFromBasement: Int) {
    EMV_OK(0),
    EMV_ERR_USER_CANCEL(-7),
    EMV_ERR_TIME_OUT(-8),
    EMV_ERR_NO_PASSWORD(-14)
}

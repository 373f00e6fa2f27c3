/*
 * Builds ready-to-send error events whose JSON payload carries a translated message and an error
 * code.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings

internal object CloudApiErrorFactory {
    private const val ERROR_KEY = "errorMessage"
    private const val STATUS_KEY = "statusMessage"
    private const val CLIENT_EVENT_ERROR = "client-event-error"
    private const val ERROR_CODE_KEY = "code"

    /**
     * The error and status keys carry the same translated text. The code is the enum name,
     * DeviceIsBusy, and JvmStatic lets Java call this as a static method.
     */
    @JvmStatic
    fun getDeviceIsBusyError() =
        hashMapOf(
            ERROR_KEY to I18n.translate(I18nStrings.CLOUD_API_ERROR_DEVICE_IS_BUSY),
            STATUS_KEY to I18n.translate(I18nStrings.CLOUD_API_ERROR_DEVICE_IS_BUSY),
            ERROR_CODE_KEY to CloudApiErrorCodes.DeviceIsBusy.name
        ).let {
            CloudApiEvent(
                CLIENT_EVENT_ERROR,
                ConverterUtil.convertToJSON(it)
            )
        }
}

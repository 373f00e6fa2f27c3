/*
 * Base for MoTo transactions: subclasses implement start to build and send their request, and the
 * shown ones call sendWaitingHostStatusInfo first so the event handler sees a translated
 * WaitingHostSend status.
 */
package com.braberix.api.moto

import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings

abstract class MotoTransaction(
    private val eventHandler: EventHandler
) {
    fun sendWaitingHostStatusInfo() =
        eventHandler.currentTransactionStatus(
            StatusInfo().apply {
                status = StatusInfo.Status.WaitingHostSend
                message = I18n.translate(I18nStrings.PROCESSING_TRANSACTION)
            },
            Device()
        )

    abstract fun start()
}

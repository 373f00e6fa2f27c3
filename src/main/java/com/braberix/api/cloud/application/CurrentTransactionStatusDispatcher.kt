/*
 * Logs each transaction status event from the SDK and forwards it, with its device, to the
 * TransactionStatusSender. It is one of the listeners registered while a cloud operation runs.
 */
package com.braberix.api.cloud.application

import com.braberix.api.cloud.domain.TransactionStatusSender
import com.braberix.api.shared.Device
import com.braberix.api.shared.Events
import com.braberix.api.shared.Logger
import com.braberix.api.shared.StatusInfo

class CurrentTransactionStatusDispatcher(private val transactionStatusSender: TransactionStatusSender) : Events.CurrentTransactionStatus {
  override fun currentTransactionStatus(info: StatusInfo, device: Device) {
    Logger.info("CurrentTransactionStatusDispatcher -> $info")
    transactionStatusSender.currentTransactionStatus(info, device)
  }
}

package com.braberix.api.cloud.domain

import com.braberix.api.shared.Device
import com.braberix.api.shared.StatusInfo

interface TransactionStatusSender {
    fun currentTransactionStatus(info: StatusInfo, device: Device)
}

/*
 * Describes a device's status and its transaction; the secondary constructor marks the device BUSY
 * whenever a transaction is supplied.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.braberix.api.cloud.infrastructure.CloudFinancialRequest

data class ShadowPayload(
        var status: DeviceStatus? = null,
        var transactionInfo: CloudFinancialRequest? = null) {

    constructor(transactionInfo: CloudFinancialRequest) : this(
            status = DeviceStatus.BUSY,
            transactionInfo = transactionInfo
    )
}

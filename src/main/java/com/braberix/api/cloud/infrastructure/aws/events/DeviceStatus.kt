/*
 * Shadow device status, serialised to JSON as its integer value, not its name.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.fasterxml.jackson.annotation.JsonValue

enum class DeviceStatus(val value: Int) {
    IDLE(0), BUSY(1);

    @JsonValue
    fun getDeviceStatusValue(): Int = value
}

/*
 * A two-state on/off value reported through HardwareStatusChanged for one ConnectionMethod.
 */
package com.braberix.api.shared

enum class HardwareStatus {
    /**
     * Informs that the hardware is on
     */
    ON,

    /**
     * Informs that the hardware is off
     */
    OFF
}

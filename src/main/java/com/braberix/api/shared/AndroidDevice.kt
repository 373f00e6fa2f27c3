/*
 * Immutable value pairing a terminal type with a device's serial number, model and ssk.
 */
package com.braberix.api.shared

data class AndroidDevice(val terminalType: TerminalType, val serialNumber: String, val model: String, val ssk: String)

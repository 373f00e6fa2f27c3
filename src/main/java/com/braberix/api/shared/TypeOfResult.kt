/*
 * Kinds of result: status, report, Bluetooth name or EMV configuration.
 */
package com.braberix.api.shared

public enum class TypeOfResult {
    STATUS, REPORT, BLUETOOTHNAME, EMVCONFIGURATION,
}

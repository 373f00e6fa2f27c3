/*
 * Names device settings, each carrying a tag; three timeout entries share one tag.
 */
package com.braberix.api.shared

enum class DeviceParameter private constructor(val tag: String) {
    BluetoothName("name"),
    BluetoothPass("pass"),
    SystemTimeout("value"),
    ScreenTimeout("value"),
    SignatureTimeout("value"),
    Language("language")
}

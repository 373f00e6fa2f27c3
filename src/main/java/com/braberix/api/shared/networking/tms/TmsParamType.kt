/*
 * Parameter kinds decoded from lowercase wire names. UNKNOWN has no SerialName, so its wire form
 * is its constant name, and TmsParamTypeSerializer maps unrecognized names to it.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TmsParamType {
    @SerialName("boolean")
    BOOLEAN,

    @SerialName("string")
    STRING,

    @SerialName("integer")
    INTEGER,

    @SerialName("decimal")
    DECIMAL,

    @SerialName("singleOption")
    SINGLE_OPTION,

    @SerialName("multipleOption")
    MULTIPLE_OPTION,

    @SerialName("list")
    LIST,

    @SerialName("image")
    IMAGE,

    UNKNOWN,
}

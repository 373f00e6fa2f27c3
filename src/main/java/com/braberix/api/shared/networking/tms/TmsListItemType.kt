/*
 * Wire names of list item value types, with no fallback constant for an unlisted name.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TmsListItemType {
    @SerialName("string")
    STRING,

    @SerialName("integer")
    INTEGER,

    @SerialName("decimal")
    DECIMAL,
}

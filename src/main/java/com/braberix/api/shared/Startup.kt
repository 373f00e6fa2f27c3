/*
 * Maps a boolean to Enabled (value 1) or Disabled (value 0) through from.
 */
package com.braberix.api.shared

import com.fasterxml.jackson.annotation.JsonValue

enum class Startup(@field:JsonValue val value: Int) {
    Enabled(1),
    Disabled(0);

    companion object {
        fun from(value: Boolean): Startup {
            return when (value) {
                true -> Startup.Enabled
                false -> Startup.Disabled
            }
        }
    }
}

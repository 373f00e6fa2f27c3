/*
 * Supplies a default toJSON that passes the implementer to JsonUtils.toJsonText.
 */
package com.braberix.api.shared

interface JSONify {
    @Deprecated("Use JsonUtils.toJsonText(this)")
    fun toJSON(): String {
        return JsonUtils.toJsonText(this)
    }
}

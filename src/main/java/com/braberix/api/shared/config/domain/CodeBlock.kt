/*
 * Serializable holder for three optional, mutable strings: code, pin and name.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class CodeBlock(
    var code: String? = null,
    var pin: String? = null,
    var name: String? = null
) {
    override fun toString(): String {
        // Fields left null print as the literal text null.
        return "CodeBlock [code = $code, pin = $pin, name = $name]"
    }
}

/*
 * Wraps the config's list of card payment code blocks, serialized as codeBlock.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MSRPaymentCodeList {
    @SerialName("codeBlock")
    private var storedCodeBlock: List<CodeBlock>? = null
    /**
     * A missing list reads as a new empty list each time, and that list is never stored.
     */
    var codeBlock: List<CodeBlock>
        get() = if (storedCodeBlock != null) storedCodeBlock!! else ArrayList<CodeBlock>()
        set(value) {
            storedCodeBlock = value
        }

    override fun toString(): String {
        return "MSRPaymentCodeList [codeBlock = " + storedCodeBlock + "]"
    }
}

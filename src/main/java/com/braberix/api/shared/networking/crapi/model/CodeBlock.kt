/*
 * Holds a code, a PIN and a name as nullable strings. The companion copies them into the domain
 * CodeBlock, one object at a time or as a list.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CodeBlock {
    var pin: String? = null
    var code: String? = null
    var name: String? = null

    /**
     * The string includes the PIN value as it is.
     */
    override fun toString() = "CodeBlock [code = $code, pin = $pin, name = $name]"

    companion object {
        /**
         * Copies the three fields directly, so any nulls carry over.
         */
        fun toCodeBlock(remoteCodeBlock: CodeBlock) : com.braberix.api.shared.config.domain.CodeBlock {
            val codeb = com.braberix.api.shared.config.domain.CodeBlock()
            codeb.code = remoteCodeBlock.code
            codeb.pin = remoteCodeBlock.pin
            codeb.name = remoteCodeBlock.name
            return codeb
        }

        /**
         * A null input gives a null result, not an empty list; a non-null list is mapped in order.
         */
        fun toCodeBlocks(remoteCodeBlocks : MutableList<CodeBlock>?) : List<com.braberix.api.shared.config.domain.CodeBlock>? {
            return remoteCodeBlocks?.map { toCodeBlock(it) }
        }

    }
}

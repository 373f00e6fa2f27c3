/*
 * A TLV node of card data: one tag with its value, or a list of them. It renders as tag, length
 * and value in hex, answers tag lookups and wipes its data when cleaned.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.shared.EmvTag

interface TlvTag {
    val tag: EmvTag
    val hexContent: CharArray
    fun find(input: EmvTag): TlvTag?
    fun findAll(input: EmvTag): List<TlvTag>
    fun clean()
}

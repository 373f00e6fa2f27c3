/*
 * Groups TLV tags under one tag and passes clean, search and hex output to each element in list
 * order.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.tlv.TlvTag

class TlvTagList(
    override val tag: EmvTag,
    private val list: List<TlvTag>
) : TlvTag {

    override fun clean() {
        for (tlvTag in list) {
            tlvTag.clean()
        }
    }

    /**
     * Equal when of the same class with the same tag, and each list holds every element of the
     * other's list; order is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> {
                val that = other as TlvTagList
                if (tag != that.tag) false else list.containsAll(that.list) && that.list.containsAll(list)
            }
        }
    }

    /**
     * The tag alone: TlvTagValue elements compare by content but keep the identity hash code.
     */
    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun find(tag: EmvTag): TlvTag? {
        // Depth-first search: the first match in list order wins.
        for (elem in list) {
            val find = elem.find(tag)
            if (find != null) {
                return find
            }
        }
        return null
    }

    override fun findAll(input: EmvTag): List<TlvTag> {
        val result = ArrayList<TlvTag>()
        list.forEach { each -> result.addAll(each.findAll(input)) }
        return result
    }

    override val hexContent: CharArray
        get() {
            // Joins the elements' hex characters in list order; an empty list gives an empty
            // array.
            var acc = "".toCharArray()
            for (elem in list) {
                val hex = elem.hexContent
                val combined = acc + hex
                acc.fill('\u0000')
                hex.fill('\u0000')
                acc = combined
            }
            return acc
        }
}

/*
 * One BER-TLV element: a tag with either a primitive value or a list of child elements. The hex
 * and text views are read from the primitive value; a constructed element has none.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.paymentsdk.utils.HexUtil

class BraberixTlv private constructor(
    val tag: BraberixTag?,
    val bytesValue: ByteArray?,
    val theList: List<BraberixTlv>?
) {
    constructor(tag: BraberixTag?, value: ByteArray?) : this(tag, value, null)

    constructor(tag: BraberixTag?, list: List<BraberixTlv>) : this(tag, null, list)

    val isConstructed: Boolean
        get() = theList != null

    val hexValue: String
        get() = HexUtil.encodeHex(bytesValue)

    val textValue: String
        get() = bytesValue?.let { String(it, Charsets.US_ASCII) } ?: ""

    /**
     * This element if its tag matches, else the first match among its children, depth first.
     */
    fun find(aTag: BraberixTag): BraberixTlv? {
        if (aTag == tag) return this
        theList?.forEach { child -> child.find(aTag)?.let { return it } }
        return null
    }
}

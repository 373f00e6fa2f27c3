/*
 * Narrows the qPBOC getter to track two data only; both getTlvTag overloads, the entry mode and
 * the kernel version are inherited.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.EmvTag.TAG_TRACK_TWO_DATA

class TlvTagPbocMagGetter : TlvTagPBocCtlssGetter() {
    private val emvDataTags = listOf(
        TAG_TRACK_TWO_DATA
    )

    override fun getEmvDataTagsList(): List<EmvTag> = emvDataTags
}

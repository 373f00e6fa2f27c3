/*
 * Narrows the PayPass getter to track two data only; its reads, entry mode and kernel version are
 * inherited unchanged.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.EmvTag.TAG_TRACK_TWO_DATA

class TlvTagMcMagCtlssGetter : TlvTagMcCtlssGetter() {
    private val emvDataTags = listOf(
        TAG_TRACK_TWO_DATA
    )

    override fun getEmvDataTagsList(): List<EmvTag> = emvDataTags
}

/*
 * Narrows the JCB contactless getter to track two data, inheriting its kernel reads, entry mode
 * and kernel version.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.EmvTag.TAG_TRACK_TWO_DATA

class TlvTagJCBMagGetter : TlvTagJCBCtlssGetter() {
    private val emvDataTags = listOf(
        TAG_TRACK_TWO_DATA
    )

    override fun getEmvDataTagsList(): List<EmvTag> = emvDataTags
}

/*
 * Reads the EMV data of the card being processed from the kernel that handled it: single tags, the
 * list of tags that go into the request's EMV data, the POS entry mode and the kernel version.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.shared.EmvTag

interface TlvTagGetter {
    fun getEmvDataTagsList(): List<EmvTag>
    fun getEntryMode(): ByteArray
    fun getKernelVersion(): String
    fun getTlvTag(tag: EmvTag): ByteArray?
}

/*
 * Wraps the AID tag value: cardBrand is recomputed from the content on every read, and each card
 * check tests whether the content contains that kernel type's rid.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.shared.CardBrands
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Util

class AID(value: ByteArray) : TlvTagValue(
    EmvTag.TAG_AID_CARD,
    value
) {
    val cardBrand: CardBrands
        get() = ApplicationIdentifier.getCardBrandFromAid(content)

    fun isAMEXCard() = content.contains(KernelType.AMERICAN_EXPRESS.rid)

    fun isFlashCard(): Boolean =
        Util.isNotBlank(content) && content.contains(KernelType.FLASH.rid)

    fun isVisaCard() = content.contains(KernelType.VISA.rid)
}

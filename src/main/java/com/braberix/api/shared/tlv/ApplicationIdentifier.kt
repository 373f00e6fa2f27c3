/*
 * Tells the card brand from an application identifier (AID) by its registered provider id (RID),
 * the first five bytes.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.shared.CardBrands

object ApplicationIdentifier {
    private const val RID_LENGTH = 10
    private const val MAESTRO_AID_PREFIX = "A0000000043060"

    @JvmStatic
    fun getCardBrandFromAid(aid: String?): CardBrands {
        val value = aid?.trim()?.uppercase() ?: return CardBrands.OTHER
        if (value.startsWith(MAESTRO_AID_PREFIX)) return CardBrands.MAESTRO
        return when (KernelType.parse(value.take(RID_LENGTH))) {
            KernelType.VISA, KernelType.VISA_US_DEBIT -> CardBrands.VISA
            KernelType.MASTERCARD -> CardBrands.MASTERCARD
            KernelType.AMERICAN_EXPRESS -> CardBrands.AMEX
            KernelType.DISCOVER1, KernelType.DISCOVER2 -> CardBrands.DISCOVER
            KernelType.JCB -> CardBrands.JCB
            KernelType.FLASH -> CardBrands.INTERAC
            else -> CardBrands.OTHER
        }
    }
}

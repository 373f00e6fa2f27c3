/*
 * Maps each CardBrand to a newly constructed TlvTagGetter, so callers pick the getter by brand and
 * then work only through the TlvTagGetter interface. Each call builds a new object; nothing is
 * cached or shared between calls.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

class TlvTagGetterFactory {
    /**
     * Supported card brands by transaction tlv.
     */
    enum class CardBrand {
        /** for Mastercard brand of contactless transactions.   */
        MCCtlss,
        /** for Mastercard brand of Mag stripe contactless transactions.   */
        MCMag,
        /** for Visa brand.   */
        PayWave,
        /** for American Express brand of contactless transactions.   */
        AECtlss,
        /** for American Express brand of Mag stripe contactless transactions.   */
        AEMag,
        /** for Discover brand.   */
        DPAS,
        /** for PBOC brand of contactless transactions.   */
        PBOCCtlss,
        /** for PBOC brand of Mag stripe.   */
        PBOCMag,
        /** for JCB  brand of contactless.   */
        JCBCtlss,
        /** for JCB  brand of Mag stripe.   */
        JCBMag,
        /** for Pure brand.   */
        Pure,
        /** for Flash brand of contactless transactions.   */
        Flash,
        /** for chip brand.   */
        PaxChip
    }

    companion object {

        /**
         * Generate a instance of tlv tag getter by transaction card brand.
         *
         * @return A instance of tlv tag getter for particular card brand
         */
        fun generateInstance(cardBrand: CardBrand): TlvTagGetter = when (cardBrand) {
            // The when has no else branch, so adding a CardBrand constant without a mapping here
            // fails to compile.
            CardBrand.MCCtlss -> TlvTagMcCtlssGetter()
            CardBrand.MCMag -> TlvTagMcMagCtlssGetter()
            CardBrand.PayWave -> TlvTagVtsGetter()
            CardBrand.AECtlss -> TlvTagAECtlssGetter()
            // AEMag yields a subclass of the AECtlss getter. It shares the ClssAmexApi lookup,
            // entry mode and kernel version, and differs only for track 2 and its tag list.
            CardBrand.AEMag -> TlvTagAEMagGetter()
            CardBrand.DPAS -> TlvTagDPasGetter()
            CardBrand.PBOCCtlss -> TlvTagPBocCtlssGetter()
            CardBrand.PBOCMag -> TlvTagPbocMagGetter()
            CardBrand.JCBCtlss -> TlvTagJCBCtlssGetter()
            CardBrand.JCBMag -> TlvTagJCBMagGetter()
            CardBrand.Pure -> TlvTagPureGetter()
            CardBrand.Flash -> TlvTagFlashGetter()
            CardBrand.PaxChip -> TlvTagChipGetter()
        }
    }
}

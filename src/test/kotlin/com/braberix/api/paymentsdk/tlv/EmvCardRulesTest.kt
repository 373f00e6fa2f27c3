/*
 * Checks card-data rules in the tlv package. These are the TVR expired-application bit and the
 * online-PIN bit CardDetails sets in the TVR, and Interac primary/secondary checks on issuer
 * discretionary data. They also cover PAN and TSI handling in CardDetails with the order of its
 * generated EMV data, and the transaction type ClssFlash writes for a sale. Tests that touch the
 * global InstancesManager.transactionData first replace it with a fresh TransactionData, so state
 * from other tests does not carry over.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.flash.ClssFlash
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.CryptoMessage
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.tlv.TlvTagValue
import com.braberix.api.shared.tlv.Track2Data
import com.pax.jemv.clcommon.Clss_TransParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger

/** Rules on card EMV data that steer the payment flow: TVR bits, Interac app selection, card details, kernel transaction type. */
class EmvCardRulesTest {
    /**
     * XOR with 0x5A is its own inverse: decrypt(encrypt(x)) gives x back, while the stored bytes
     * differ from the clear ones.
     */
    private val crypto = object : CryptoMessage {
        override fun encrypt(bytes: ByteArray) = ByteArray(bytes.size) { (bytes[it].toInt() xor 0x5A).toByte() }
        override fun decrypt(bytes: ByteArray) = encrypt(bytes)
    }

    @Test
    fun tvrReportsExpiryAndRecordsOnlinePinEntry() {
        InstancesManager.transactionData = TransactionData()
        // The second byte, 0x40, is the bit isExpiredApplication is expected to report. A TVR with
        // no bits set reports false.
        val tvr = Tvr(HexUtil.decodeHex("0040008000"))
        val card = CardDetails(mutableListOf(tvr))

        assertTrue(tvr.isExpiredApplication())
        assertFalse(Tvr(HexUtil.decodeHex("0000000000")).isExpiredApplication())
        // The change is read back through card.tvr, the TVR that CardDetails took from its tag
        // list.
        card.updatePinEntryModeInTVR()
        // byte 3 bit 3 (0x04): online PIN entered; the other bits stay
        assertEquals("0040048000", card.tvr!!.content)
    }

    /**
     * Builds a one-byte total length, then tag 5F56 with a 3-byte ASCII country, then tag DF62
     * with 2 flag bytes. For CAN with 0080 the payload is 5F5603 43414E DF6202 0080. That is 22
     * hex characters, or 11 bytes, so the prefix is 0B.
     */
    private fun issuerData(country: String, flags: String): IssuerDiscretionaryData {
        val payload = "5F5603" + HexUtil.encodeHex(country.toByteArray()) + "DF6202" + flags
        return IssuerDiscretionaryData(HexUtil.decodeHex("%02X".format(payload.length / 2) + payload))
    }

    @Test
    fun interacSelectionFlagDecidesPrimaryAndSecondaryApplications() {
        // For a Canadian issuer, 0080 marks the primary application and 0040 the secondary one.
        // The USA entry shows the primary check passing and the secondary check failing outside
        // Canada.
        val primary = issuerData("CAN", "0080")
        val secondary = issuerData("CAN", "0040")
        val foreign = issuerData("USA", "0040")

        assertTrue(primary.isAValidatePrimaryAppUnderInteracRules())
        assertFalse(primary.isAValidateSecondaryAppUnderInteracRules())
        assertFalse(secondary.isAValidatePrimaryAppUnderInteracRules())
        assertTrue(secondary.isAValidateSecondaryAppUnderInteracRules())
        assertTrue("no restriction outside Canada", foreign.isAValidatePrimaryAppUnderInteracRules())
        assertFalse(foreign.isAValidateSecondaryAppUnderInteracRules())
    }

    @Test
    fun canadianIssuerDataWithoutASelectionFlagIsNoSecondaryApplication() {
        // Length 06 covers only the country element (3 header bytes plus 3 ASCII bytes), so no
        // DF62 flags are present.
        val countryOnly = IssuerDiscretionaryData(HexUtil.decodeHex("06" + "5F5603" + HexUtil.encodeHex("CAN".toByteArray())))

        assertFalse(countryOnly.isAValidateSecondaryAppUnderInteracRules())
    }

    @Test
    fun cardDetailsTakeThePanFromTrack2AndSendTagsInOrder() {
        // The PAN before the '=' separator gives both the mask, which keeps the last four digits,
        // and the eight-digit BIN.
        val track2 = Track2Data("4761739001010010=2512201123456789", crypto)
        val aid = TlvTagValue(EmvTag.TAG_TERMINAL_AID, HexUtil.decodeHex("A0000000031010"))
        val card = CardDetails(mutableListOf(aid, track2))

        assertEquals("************0010", card.pan!!.maskedPan)
        assertEquals("47617390", card.pan!!.bin)
        // The second updateTsi replaces the first, so tsi ends as 6800, not E800.
        card.updateTsi(TlvTagValue(EmvTag.TAG_TRANSACTION_STATUS_INFORMATION, HexUtil.decodeHex("E800")))
        card.updateTsi(TlvTagValue(EmvTag.TAG_TRANSACTION_STATUS_INFORMATION, HexUtil.decodeHex("6800")))
        assertEquals("6800", card.tsi)
        // Tags appear in the order they were added. First comes the AID (9F06, 7 bytes). Then
        // track 2 (57, 17 bytes): 33 digits with the separator written as D, padded with F to fill
        // the last byte. The TSI (9B) set by updateTsi comes last.
        assertEquals(
            "9F0607A0000000031010" + "5711" + "4761739001010010D2512201123456789F" + "9B026800",
            String(card.generateEmvData().createHexEmvData())
        )
    }

    @Test
    fun flashKernelKeepsThePurchaseTypeOfASale() {
        InstancesManager.transactionData = TransactionData()
        // A plain SaleOperation is set as the current operation. The assertion expects ClssFlash
        // to leave type 0 in transParam for it.
        InstancesManager.transactionData.currentOperation = SaleOperation(BigInteger.valueOf(1250), Currency.EUR)
        // a sale's contactless parameters carry transaction type 0 (purchase)
        val transParam = Clss_TransParam()

        // Only the constructor runs; the assertion reads what it wrote into the transParam passed
        // in.
        ClssFlash(EntryOutParam(), EmvCTLSData(), EmvCommonData(), transParam, Currency.EUR)

        assertEquals(0.toByte(), transParam.ucTransType)
    }
}

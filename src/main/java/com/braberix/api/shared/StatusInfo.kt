/*
 * Holds one status report: a status code, whether cancelling is allowed, a message, a
 * DeviceStatus, an optional card language and messages per locale. Every field is mutable and has
 * a default, so an empty instance is valid. The nested Status enum pairs each status with a fixed
 * integer code. Its companion builds a reverse table once, so incoming integers can be turned back
 * into constants, and codes not in that table resolve to Undefined.
 */
package com.braberix.api.shared

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonRootName
import com.braberix.api.shared.i18n.SupportedLocales

@JsonRootName("StatusInfo")
data class StatusInfo(
    @get:JsonProperty("cancelAllowed")
    var isCancelAllowed: Boolean = false,
    var status: Status = Status.Undefined,
    var cardLanguage: SupportedLocales? = null,
    var message: String = "",
    var deviceStatus: DeviceStatus = DeviceStatus(),
    var multiLanguageMessages: Map<SupportedLocales, String> = HashMap()
) {
    /**
     * Each constant carries the integer code that getStatus looks it up by; codes must stay
     * unique, because the reverse table keeps only one constant per code.
     */
    enum class Status(val value: Int) {
        Undefined(0),
        Success(1),
        InvalidData(2),
        ProcessingError(3),
        CommandNotAllowed(4),
        NotInitialised(5),
        ConnectTimeout(6),
        ConnectError(7),
        SendingError(8),
        ReceivingError(9),
        NoDataAvailable(10),
        TransactionNotAllowed(11),
        UnsupportedCurrency(12),
        NoHostAvailable(13),
        CardReaderError(14),
        CardReadingFailed(15),
        InvalidCard(16),
        InputTimeout(17),
        UserCancelled(18),
        InvalidSignature(19),
        WaitingForCard(20),
        CardInserted(21),
        ApplicationSelection(22),
        ApplicationConfirmation(23),
        AmountValidation(24),
        PinInput(25),
        ManualCardInput(26),
        WaitingForCardRemoval(27),
        TipInput(28),
        SharedSecretInvalid(29),
        SharedSecretAuth(30),
        WaitingSignature(31),
        WaitingHostConnect(32),
        WaitingHostSend(33),
        WaitingHostReceive(34),
        WaitingHostDisconnect(35),
        PinInputCompleted(36),
        PosCancelled(37),
        RequestInvalid(38),
        CardCancelled(39),
        CardBlocked(40),
        RequestAuthTimeout(41),
        RequestPaymentTimeout(42),
        ResponseAuthTimeout(43),
        ResponsePaymentTimeout(44),
        IccCardSwiped(45),
        RemoveCard(46),
        ScannerIsNotSupported(47),
        ScannerEvent(48),
        BatteryTooLow(49),
        AccountTypeSelection(50),
        BtIsNotSupported(51),
        PaymentCodeSelection(52),
        PartialApproval(53),
        AmountDueValidation(54),
        InvalidUrl(55),
        WaitingCustomerReceipt(56),
        PrintingMerchantReceipt(57),
        PrintingCustomerReceipt(58),
        UpdateStarted(59),
        UpdateFinished(60),
        UpdateFailed(61),
        UpdateProgress(62),
        WaitingHostPostSend(64),
        WaitingHostPostReceive(65),
        Rebooting(66),
        PrinterOutOfPaper(67),
        ErrorConnectingToPrinter(68),
        CardTapped(69),
        ReceiptPrintSuccess(70),
        InvalidPinLength(71),
        OfflinePinAttempt(72),
        OfflinePinLastAttempt(73),
        ProcessingSignature(74),
        CardRemoved(75),
        TipEntered(76),
        CardLanguagePreference(77),
        AutomaticPrintingStarted(78),
        CancelOperationNotAllowed(79),
        TransactionAmountExceedsLimit(80),
        MoToEnabled(81),
        NoCurrentTransactionToCancel(82),

        //Software update start
        UpdateSoftwareStarted(8192),
        UpdateSoftwareFinished(8193),
        UpdateSoftwareFailed(8194),
        UpdateSoftwareProgress(8195),

        //Software install start
        InstallSoftwareStarted(8196),
        InstallSoftwareFinished(8197),
        InstallSoftwareFailed(8198),
        InstallSoftwareProgress(8199),

        //Config update start
        UpdateConfigStarted(8200),
        UpdateConfigFinished(8201),
        UpdateConfigFailed(8202),
        UpdateConfigProgress(8203),
        InitialisationComplete(39321);

        /**
         * Prints the numeric code, not the constant name: Success.toString() gives "1", so use
         * name when the label is wanted.
         */
        override fun toString(): String = value.toString()

        companion object {
            private val IntToCodeMap: HashMap<Int, Status> = HashMap()

            // Runs once, when the companion is first used, and fills the table in declaration
            // order; if two constants shared a code, the later one would win.
            init {
                for (CodeInitializer in values()) {
                    IntToCodeMap[CodeInitializer.value] = CodeInitializer
                }
            }

            // Turns an integer code into its constant, with Undefined as the default: getStatus(1)
            // gives Success, while 63, or any other code absent from the enum, gives Undefined.
            fun getStatus(status: Int): Status {
                return MapCompat.getOrDefault(IntToCodeMap, status, Undefined)
            }
        }
    }
}

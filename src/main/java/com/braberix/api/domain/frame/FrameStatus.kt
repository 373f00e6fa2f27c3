/*
 * Lists the status codes a frame can report, covering results, errors and progress steps. It finds
 * the entry for a code given either as an int or as hex text bytes, and any code not listed yields
 * Unknown.
 */
package com.braberix.api.domain.frame

enum class FrameStatus(val value: Int) {
    EFT_SUCCESS(1),
    EFT_INVALID_DATA(2),
    EFT_PROCESSING_ERROR(3),
    EFT_COMMAND_NOT_ALLOWED(4),
    EFT_NOT_INITIALISED(5),
    EFT_CONNECT_TIMEOUT(6),
    EFT_CONNECT_ERROR(7),
    EFT_SENDING_ERROR(8),
    EFT_RECEIVING_ERROR(9),
    EFT_NO_DATA_AVAILABLE(10),
    EFT_TRANS_NOT_ALLOWED(11),
    EFT_UNSUPPORTED_CURRENCY(12),
    EFT_NO_HOST_AVAILABLE(13),
    EFT_CARD_READER_ERROR(14),
    EFT_CARD_READING_FAILED(15),
    EFT_INVALID_CARD(16),
    EFT_INPUT_TIMEOUT(17),
    EFT_USER_CANCELLED(18),
    EFT_SHARED_SECRET_INVALID(29),
    EFT_SHARED_SECRET_AUTH(30),
    /**
     * Lookups match on value, so listing 19 after 29 and 30 has no effect on results.
     */
    EFT_INVALID_SIGNATURE(19),

    EFT_WAITING_CARD(20),
    EFT_CARD_INSERTED(21),
    EFT_APPLICATION_SELECTION(22),
    EFT_APPLICATION_CONFIRMATION(23),
    EFT_AMOUNT_VALIDATION(24),
    EFT_PIN_INPUT(25),
    EFT_MANUAL_CARD_INPUT(26),
    EFT_WAITING_CARD_REMOVAL(27),
    EFT_TIP_INPUT(28),
    EFT_WAITING_SIGNATURE(31),
    EFT_WAITING_HOST_CONNECT(32),
    EFT_WAITING_HOST_SEND(33),
    EFT_WAITING_HOST_RECEIVE(34),
    EFT_WAITING_HOST_DISCONNECT(35),
    EFT_PIN_INPUT_COMPLETED(36),

    EFT_POS_CANCELLED(37),
    EFT_REQUEST_INVALID(38),
    EFT_CARD_CANCELLED(39),
    EFT_CARD_BLOCKED(40),
    EFT_REQUEST_AUTH_TIMEOUT(41),
    EFT_REQUEST_PAYMENT_TIMEOUT(42),
    EFT_RESPONSE_AUTH_TIMEOUT(43),
    EFT_RESPONSE_PAYMENT_TIMEOUT(44),

    EFT_PP_STATUS_ICC_CARD_SWIPED(45),
    EFT_REMOVE_CARD(46),
    EFT_SCANNER_IS_NOT_SUPPORTED(47),
    EFT_SCANNER_EVENT(48),

    EFT_BATTERY_TOO_LOW(49),
    EFT_ACCOUNT_TYPE_SELECTION(50),

    EFT_BT_IS_NOT_SUPPORTED(51),

    Unknown(0);

    override fun toString() = value.toString()

    companion object {

        // Reads the bytes as characters and parses them as hexadecimal. For example, bytes "1" "E"
        // give 30, which is EFT_SHARED_SECRET_AUTH, while "20" gives 32. Non-hex or empty input
        // throws inside parseInt and is caught as Unknown.
        fun getStatus(bytes: ByteArray): FrameStatus {
            val codeStr = bytes.map { it.toUShort().toInt().toChar() }.joinToString("")
            return try {
                val statusInt = Integer.parseInt(codeStr, 16)
                FrameStatus.values().find { it.value == statusInt } ?: Unknown
            } catch (e: Exception) {
                Unknown
            }
        }

        // The same lookup for an int, where 0 and unlisted values both give Unknown.
        fun getStatus(status: Int): FrameStatus {
            return FrameStatus.values().find { it.value == status } ?: Unknown
        }
    }
}

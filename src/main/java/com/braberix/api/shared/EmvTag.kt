/*
 * EMV tags the SDK reads from the kernels and sends to the host: each holds its tag bytes and the
 * data format that turns its value bytes into readable content (hex for binary and numeric data,
 * text for alphanumeric data).
 */
package com.braberix.api.shared

enum class EmvTag(tagHex: String, private val format: Format) {
    TAG_ACCOUNT_TYPE("5F57", Format.NUMERIC),
    TAG_ADDITIONAL_TERMINAL_CAPABILITIES("9F40", Format.BINARY),
    TAG_AID_CARD("4F", Format.BINARY),
    TAG_APP_USAGE_CONTROL("9F07", Format.BINARY),
    TAG_APPLICATION_CRYPTOGRAM("9F26", Format.BINARY),
    TAG_APPLICATION_INTERCHANGE_PROFILE("82", Format.BINARY),
    TAG_APPLICATION_LABEL("50", Format.TEXT),
    TAG_APPLICATION_PREFERRED_NAME("9F12", Format.TEXT),
    TAG_APPLICATION_TRANSACTION_COUNTER("9F36", Format.BINARY),
    TAG_APPLICATION_VERSION_NUMBER("9F09", Format.BINARY),
    TAG_AUTHORISED_AMOUNT("9F02", Format.NUMERIC),
    TAG_CAPK_ID("8F", Format.BINARY),
    TAG_CRYPTOGRAM_INFORMATION_DATA("9F27", Format.BINARY),
    TAG_CTI("9F70", Format.BINARY),
    TAG_CTQ("9F6C", Format.BINARY),
    TAG_CVM_LIST("8E", Format.BINARY),
    TAG_CVM_RESULTS("9F34", Format.BINARY),
    TAG_DEDICATED_FILE("84", Format.BINARY),
    TAG_EMV_ENTRY_MODE("9F39", Format.NUMERIC),
    TAG_EMV_TRANSACTION_TYPE("9C", Format.NUMERIC),
    TAG_EXPIRATION_DATE("5F24", Format.NUMERIC),
    TAG_FLASH_ISSUER_COUNTRY_CODE("5F56", Format.BINARY),
    TAG_IFD_SERIAL_NUMBER("9F1E", Format.TEXT),
    TAG_ISSUER_APPLICATION_DATA("9F10", Format.BINARY),
    TAG_ISSUER_AUTH_DATA("91", Format.BINARY),
    TAG_ISSUER_COUNTRY_CODE("5F28", Format.NUMERIC),
    TAG_KERNEL_VERSION("DF01", Format.BINARY),
    TAG_LANGUAGE_PREF("5F2D", Format.TEXT),
    TAG_MERCHANT_ID("9F16", Format.TEXT),
    TAG_OTHERS_AMOUNT("9F03", Format.NUMERIC),
    TAG_PAN("5A", Format.NUMERIC),
    TAG_PAN_SEQUENCE_NUMBER("5F34", Format.NUMERIC),
    TAG_PAYMENT_ACCOUNT_REFERENCE("9F24", Format.TEXT),
    TAG_SERIAL_NUMBER("DF02", Format.BINARY),
    TAG_TERMINAL_AID("9F06", Format.BINARY),
    TAG_TERMINAL_CAPABILITIES("9F33", Format.BINARY),
    TAG_TERMINAL_COUNTRY_CODE("9F1A", Format.NUMERIC),
    TAG_TERMINAL_ID("9F1C", Format.TEXT),
    TAG_TERMINAL_TYPE("9F35", Format.NUMERIC),
    TAG_TERMINAL_VERIFICATION_RESULTS("95", Format.BINARY),
    TAG_THIRD_PARTY_DATA("9F6E", Format.BINARY),
    TAG_TRACK_ONE_DATA("56", Format.TEXT),
    TAG_TRACK_TWO_DATA("57", Format.BINARY),
    TAG_TRANS_SEQ_COUNTER("9F41", Format.NUMERIC),
    TAG_TRANSACTION_CURRENCY_CODE("5F2A", Format.NUMERIC),
    TAG_TRANSACTION_DATE("9A", Format.NUMERIC),
    TAG_TRANSACTION_STATUS_INFORMATION("9B", Format.BINARY),
    TAG_TRANSACTION_TIME("9F21", Format.NUMERIC),
    TAG_UNPREDICTABLE_NUMBER("9F37", Format.BINARY),
    APPLICATION_SELECTION_FLAG("DF62", Format.BINARY),
    FILE_CONTROL_INFORMATION_ISSUER_DISCRETIONARY_DATA("BF0C", Format.BINARY),
    TRANSACTION_CATEGORY_CODE("9F53", Format.TEXT);

    /** How a tag's value bytes read as text. */
    enum class Format {
        BINARY,
        NUMERIC,
        TEXT
    }

    val tagValue: ByteArray = ByteArray(tagHex.length / 2) { tagHex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /**
     * Readable content of a value of this tag: upper-case hex for binary and BCD numeric data,
     * the characters themselves for alphanumeric data.
     */
    fun build(value: ByteArray): String = when (format) {
        Format.TEXT -> String(value, Charsets.ISO_8859_1)
        Format.BINARY, Format.NUMERIC -> value.joinToString("") { "%02X".format(it.toInt() and 0xFF) }
    }
}

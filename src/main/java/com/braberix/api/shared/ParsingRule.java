/*
 * The fields of card reader frames, each with its wire format and fixed length. An index rule is
 * the binary length of the field after it; a length of 0 means the field is sized by that index
 * rule. getName() is the key the parsed value gets in EftCommandParser's maps, which is the XML
 * tag name where one exists (so XML from the EFT detail block replaces the binary value) and the
 * rule's own name otherwise.
 */
package com.braberix.api.shared;

public enum ParsingRule {
    // Requests
    CURRENCY_CODE("Currency", Formats.NUMERIC, 4, false),
    TRANS_AMOUNT("Amount", Formats.NUMERIC, 12, false),
    CARD_PRESENT("CardPresent", Formats.NUMERIC, 1, false),
    ORIG_TRANS_ID_LENGTH(null, Formats.BINARY, 1, true),
    ORIG_TRANS_ID("OriginalEFTTransactionID", Formats.ALPHA, 0, false),
    XML_DATA_LENGTH(null, Formats.BINARY, 2, true),
    XML_DATA("XmlData", Formats.ALPHA, 0, false),
    RANDOM_NUMBER_LENGTH(null, Formats.BINARY, 2, true),

    // Shared secret challenge response
    Mx_INFO_LENGTH(null, Formats.BINARY, 2, true),
    Zx_INFO_LENGTH(null, Formats.BINARY, 2, true),

    // Financial responses
    FINANCIAL_STATUS(null, Formats.BINARY, 1, false),
    AUTHORISED_AMOUNT(null, Formats.NUMERIC, 12, false),
    TRANSACTION_ID_LENGTH(null, Formats.BINARY, 1, true),
    TRANSACTION_ID("TransactionID", Formats.ALPHA, 0, false),
    MERCHANT_RECEIPT_LENGTH(null, Formats.BINARY, 2, true),
    MERCHANT_RECEIPT_DATA("MerchantReceipt", Formats.ALPHA, 0, false),
    CUSTOMER_RECEIPT_LENGTH(null, Formats.BINARY, 2, true),
    CUSTOMER_RECEIPT_DATA("CustomerReceipt", Formats.ALPHA, 0, false),
    EFT_DETAIL_DATA_LENGTH(null, Formats.BINARY, 2, true),
    EFT_DETAIL_DATA(null, Formats.ALPHA, 0, false),

    // Initialisation response
    COMM_BUFFER_SIZE(null, Formats.BINARY, 2, false),
    SERIAL_NUMBER("SerialNumber", Formats.ALPHA, 10, false),
    PUBLIC_KEY_VER(null, Formats.BINARY, 1, false),
    EMV_PARAM_VER(null, Formats.BINARY, 2, false),
    GENERAL_PARAM_VER(null, Formats.BINARY, 2, false),
    MANUFACTURER_CODE(null, Formats.BINARY, 1, false),
    MODEL_CODE(null, Formats.BINARY, 1, false),
    APPLICATION_NAME("ApplicationName", Formats.ALPHA, 8, false),
    APPLICATION_VERSION("ApplicationVersion", Formats.BINARY, 2, false),

    // Log info response
    LOGGING_INFO_LENGTH(null, Formats.BINARY, 2, true),
    LOGGING_INFO(null, Formats.ALPHA, 0, false);

    private final String ruleName;
    private final Formats format;
    private final int length;
    private final boolean index;

    ParsingRule(String ruleName, Formats format, int length, boolean index) {
        this.ruleName = ruleName == null ? name() : ruleName;
        this.format = format;
        this.length = length;
        this.index = index;
    }

    public String getName() {
        return ruleName;
    }

    public Formats getFormat() {
        return format;
    }

    public int getLength() {
        return length;
    }

    public boolean isIndex() {
        return index;
    }
}

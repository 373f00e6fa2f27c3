/*
 * Transaction kinds, each carrying a text tag; toString yields the tag, and parse accepts either
 * that tag or the constant name.
 */
package com.braberix.api.shared

/**
 * Type of transaction supported
 *
 * @property tag Transaction type String name
 */
public enum class TransactionType(public val tag: String) {
    UNDEFINED("UNDEFINED"),
    SALE("SALE"),
    VOID_SALE("SALE VOID"),
    REFUND("REFUND"),
    VOID_REFUND("REFUND VOID"),
    CANCEL_SALE("CANCEL SALE"),
    CANCEL_REFUND("CANCEL REFUND"),
    TOKENIZE_CARD("TOKENIZE CARD"),
    TOKENIZED_OPERATION("TOKENIZED OPERATION"),
    CARD_PAN("CARD PAN"),
    SALE_AND_TOKENIZE_CARD("SALE AND TOKENIZE CARD"),
    REVERSAL("REVERSAL"),
    UPDATE("UPDATE"),
    PRINT_RECEIPT("PRINT RECEIPT"),
    TIP_ADJUSTMENT("TIP ADJUSTMENT"),
    PRE_AUTHORIZATION("PRE AUTHORIZATION"),
    PRE_AUTHORIZATION_INCREASE("PRE AUTHORIZATION INCREMENT"),
    PRE_AUTHORIZATION_CAPTURE("PRE AUTHORIZATION CAPTURE"),
    MOTO_SALE("MOTO SALE"),
    MOTO_CANCEL("MOTO CANCEL"),
    MOTO_REFUND("MOTO REFUND"),
    MOTO_REVERSAL("MOTO REVERSAL"),
    MOTO_PREAUTHORIZATION("MOTO PREAUTHORIZATION"),
    TRANSACTION_STATUS("TRANSACTION STATUS");

    /**
     * String templates and concatenation therefore show "SALE VOID" for VOID_SALE rather than the
     * constant name.
     */
    public override fun toString(): String = tag

    public companion object {
        /**
         * Parses the transaction type given a name.
         *
         * @param code Transaction type String name
         */
        @JvmStatic
        public fun parse(code: String?): TransactionType {
            // Either spelling matches, so "SALE VOID" and "VOID_SALE" both give VOID_SALE; null,
            // lowercase or unknown text falls back to UNDEFINED instead of throwing.
            return entries.find { it.tag == code || it.name == code } ?: UNDEFINED
        }
    }
}

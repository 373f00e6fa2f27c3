/*
 * Enumerates the keys of a transaction report: titles, labels, date range, per-card-type sales and
 * refund or reversal groups for card-present and MOTO traffic, totals and counts, tips and
 * currency.
 */
package com.braberix.api.printing.receipt.report

/**
 * Constants carry no values, so each one's ordinal is its declaration position, and reordering
 * changes it.
 */
enum class PrintReportKey {
    LOGO,
    ERROR,
    TITLE,
    CARD_PRESENT_TITLE,
    CARD_NOT_PRESENT_TITLE,
    DATETIME,
    PERIOD,
    START_DATE,
    END_DATE,
    CARD_SALES_BY_CARD_TYPE,
    CARD_REFS_AND_REVS_BY_CARD_TYPE,
    NET_SALES,
    MOTO_CARD_SALES_BY_CARD_TYPE,
    MOTO_CARD_REFS_AND_REVS_BY_CARD_TYPE,
    MOTO_NET_SALES,
    ALL_TOTAL_NET_SALES,
    TOTAL_CARD_SALES_AMOUNT,
    TOTAL_CARD_SALES_COUNT,
    TOTAL_REFUNDS_AND_REVERSALS_AMOUNT,
    TOTAL_REFUNDS_AND_REVERSALS_COUNT,
    TOTAL_MOTO_CARD_SALES_AMOUNT,
    TOTAL_MOTO_CARD_SALES_COUNT,
    TOTAL_MOTO_REFUNDS_AND_REVERSALS_AMOUNT,
    TOTAL_MOTO_REFUNDS_AND_REVERSALS_COUNT,
    TIPS_AMOUNT,
    CARD_SALES_TITLE,
    CARD_REFUND_REVERSAL_TITLE,
    NET_SALES_TITLE,
    TOTAL_NET_SALES_TITLE,
    CARD_TYPE_LABEL,
    AMOUNT_LABEL,
    TIP_AMOUNT_LABEL,
    TOTAL_LABEL,
    TOTAL_WITHOUT_TIP_AMOUNT,
    TOTAL_WITHOUT_TIP_AMOUNT_LABEL,
    FROM_LABEL,
    TO_LABEL,
    CURRENCY
}

/*
 * Names the keys a report response may carry: group, count and amount.
 */
package com.braberix.api.transactions.report

enum class ReportResponseKey {
    GROUP, COUNT, AMOUNT
}

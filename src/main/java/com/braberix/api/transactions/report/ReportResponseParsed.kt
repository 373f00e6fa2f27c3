/*
 * One row of a grouped report section: the group's card type and payment code, read from the
 * group key, with the group's transaction count and total.
 */
package com.braberix.api.transactions.report

import java.math.BigDecimal

class ReportResponseParsed {
    var cardTypeId: String? = null
    var paymentCode: String? = null
    var totalCount: BigDecimal? = null
    var totalSum: BigDecimal? = null
}

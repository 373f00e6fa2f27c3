/*
 * Groups the terminal's financial status into the outcomes the checkout acts on: a failed sale, a
 * partial approval (reversed, as partial payments are not taken) and an approved sale.
 */
package payment

import com.braberix.api.shared.FinancialStatus

fun isFailedStatus(status: FinancialStatus): Boolean =
    status == FinancialStatus.DECLINED || status == FinancialStatus.FAILED || status == FinancialStatus.CANCELLED

fun isPartialStatus(status: FinancialStatus): Boolean = status.isPartialApproved()

fun isApprovedStatus(status: FinancialStatus): Boolean = status.isSuccessfulOperation && !status.isPartialApproved()

/*
 * Options that can carry money remittance details for the transaction.
 */
package com.braberix.api.shared.options

interface MoneyRemittance {
    val moneyRemittanceOptions: MoneyRemittanceOptions?
}

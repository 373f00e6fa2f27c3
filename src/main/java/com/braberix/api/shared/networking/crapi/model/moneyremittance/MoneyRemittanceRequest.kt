/*
 * A request that can carry a money remittance block.
 */
package com.braberix.api.shared.networking.crapi.model.moneyremittance

interface MoneyRemittanceRequest {
    var moneyRemittance: MoneyRemittanceFields?
}

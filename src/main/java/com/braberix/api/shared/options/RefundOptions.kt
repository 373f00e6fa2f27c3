/*
 * Refund settings on top of bypass options; duplicate checking is on by default and remittance
 * details are optional.
 */
package com.braberix.api.shared.options

public open class RefundOptions(
    override var checkDuplicates: Boolean = true,
    override val moneyRemittanceOptions: MoneyRemittanceOptions? = null
) : BypassOptions(), CheckDuplicatesOptions, MoneyRemittance

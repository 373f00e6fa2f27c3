/*
 * Holds mutable fields shared by responses. Only eFTTimestamp has no default and must be given at
 * construction; the others start as null or TenderType.NOT_SET.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.EFTTimestamp
import com.braberix.api.paymentsdk.response.domain.RRN
import com.braberix.api.shared.Balance
import com.braberix.api.shared.MoneyRemittance
import com.braberix.api.shared.TenderType

data class BaseResponseDTO(
    var eFTTimestamp: EFTTimestamp,
    var rrn: RRN? = null,
    var balance: Balance? = null,
    var tenderType: TenderType = TenderType.NOT_SET,
    var moneyRemittanceOptions: MoneyRemittance? = null
)

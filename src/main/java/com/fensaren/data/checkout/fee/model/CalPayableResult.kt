/*
 * Groups a payable total with its service fee, optional gratuity, extra fees and optional tax
 * models.
 */
package com.fensaren.data.checkout.fee.model

data  class CalPayableResult(
    var payable: Long,
    var service_fee: ServiceFeeRes,
    var gratuity: ServiceFeeRes? = null,
    var extra_fee:  List<ExtraFeeModel>,
    val calcTaxModel: CalcTaxModel? = null,
    val calcTaxModelList: List<CalcTaxModel>? = null
)

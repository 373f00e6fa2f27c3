/*
 * Holds separate pay-in and pay-out option lists, either of which may be null.
 */
package com.fensaren.data.cash_box.model

data class PayInOutOptionModel(
    var pay_in_option_list: List<PayInOutOptionList>?,
    var pay_out_option_list: List<PayInOutOptionList>?
)

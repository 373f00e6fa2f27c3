/*
 * Holds a list of BillModel entries read from the bill_list key.
 */
package com.fensaren.data.checkout.model

data class BillSplitResultModel (
    val bill_list: List<BillModel>
)

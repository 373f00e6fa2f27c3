package app.checkout.fee

/**
 * 费用 taken_type 取值
 */
val percentType = "percent"
/**
 * These are plain strings, so changing a spelling breaks any equality check against taken_type.
 */
val amountType = "amount"
val fixedAmountType = "fixed_amount"

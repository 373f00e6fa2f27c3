/*
 * Pairs optional offline and online payment details with an optional payment method.
 */
package com.fensaren.data.order.model.detail

data class Payment(
    /** 线下支付 */
    val offline_payment : OnAndOfflinePayment?,
    
    /** 线上支付 */
    val online_payment : OnAndOfflinePayment?,
    
    /** 支付方式 */
    val payment_method : String?
)

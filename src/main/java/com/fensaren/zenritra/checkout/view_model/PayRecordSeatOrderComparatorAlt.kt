/*
 * Orders pay records by seat number, highest first; compareValues ranks null lowest, so null seats
 * sort last.
 */
package com.fensaren.zenritra.checkout.view_model

import com.fensaren.data.order.model.detail.PayRecord

import java.util.Comparator

/**
 * 按座位号倒序排列
 */
internal class PayRecordSeatOrderComparatorAlt : Comparator<PayRecord> {
    override fun compare(
        o1: PayRecord,
        o2: PayRecord
    ): Int {
        return compareValues(o2.seat_number, o1.seat_number)
    }
}

/*
 * Swapping o1 and o2 in compareValues flips the ascending seat_number result, so seats 7, 1, 9
 * come out as 9, 7, 1.
 */
package com.fensaren.zenritra.checkout.view_model

import com.fensaren.data.order.model.detail.PayRecord

// Sorts pay records by seat number in descending order
internal class PayRecordSeatSortComparator : java.util.Comparator<PayRecord> {
    override fun compare(o1: PayRecord, o2: PayRecord): Int {
        return compareValues(o2.seat_number, o1.seat_number)
    }
}

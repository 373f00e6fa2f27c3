/*
 * Passing seat_number to compareValues in swapped order reverses seat order, so seats 1, 3, 2 sort
 * to 3, 2, 1.
 */
package com.fensaren.zenritra.checkout.view_model

import com.fensaren.data.order.model.detail.PayRecord

// Sorts pay records by seat number in descending order
internal class PayRecordSeatComparator : java.util.Comparator<PayRecord> {
    override fun compare(o1: PayRecord, o2: PayRecord): Int {
        return compareValues(o2.seat_number, o1.seat_number)
    }
}

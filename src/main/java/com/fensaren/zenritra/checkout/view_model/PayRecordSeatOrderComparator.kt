/*
 * Each pair's seat_number values are compared with o2 first, which puts higher seats earlier, so
 * seats 2, 5, 4 become 5, 4, 2.
 */
package com.fensaren.zenritra.checkout.view_model

import com.fensaren.data.order.model.detail.PayRecord

// Sorts pay records by seat number in descending order
internal class PayRecordSeatOrderComparator : java.util.Comparator<PayRecord> {
    override fun compare(o1: PayRecord, o2: PayRecord): Int {
        return compareValues(o2.seat_number, o1.seat_number)
    }
}

/*
 * Passes the second seat's number first to compareValues, which flips natural order; seats
 * numbered 3 and 7 sort as 7, then 3.
 */
package com.fensaren.zenritra.checkout.view_model

import com.fensaren.zenritra.checkout.model.SeatOrderModel

// Orders seats by descending seat number
internal class SeatNumberComparator : Comparator<SeatOrderModel> {
    override fun compare(first: SeatOrderModel, second: SeatOrderModel): Int =
        compareValues(second.seatNumber, first.seatNumber)
}

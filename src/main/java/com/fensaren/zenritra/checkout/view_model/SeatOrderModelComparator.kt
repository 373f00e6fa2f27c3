/*
 * Orders seat order models by seatNumber, highest first, by swapping the compareValues arguments;
 * null seat numbers sort last.
 */
package com.fensaren.zenritra.checkout.view_model

import com.fensaren.zenritra.checkout.model.SeatOrderModel

import java.util.Comparator

/**
 * 按座位号倒序排列
 */
internal class SeatOrderModelComparator : Comparator<SeatOrderModel> {
    override fun compare(
        o1: SeatOrderModel,
        o2: SeatOrderModel
    ): Int {
        return compareValues(o2.seatNumber, o1.seatNumber)
    }
}

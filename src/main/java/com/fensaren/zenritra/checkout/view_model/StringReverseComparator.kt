/*
 * Gives reverse natural string order by comparing the second argument with the first.
 */
package com.fensaren.zenritra.checkout.view_model

import java.util.Comparator

/**
 * 按字符串倒序排列
 */
internal class StringReverseComparator : Comparator<String> {
    override fun compare(
        o1: String,
        o2: String
    ): Int {
        return compareValues(o2, o1)
    }
}

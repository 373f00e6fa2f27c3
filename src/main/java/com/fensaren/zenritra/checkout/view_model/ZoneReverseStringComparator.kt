/*
 * Sorts strings in descending natural order by swapping compareValues arguments.
 */
package com.fensaren.zenritra.checkout.view_model

class ZoneReverseStringComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int = compareValues(b, a)
}

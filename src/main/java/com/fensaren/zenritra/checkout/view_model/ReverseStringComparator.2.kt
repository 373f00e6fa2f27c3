/*
 * Sorts strings descending by swapping compareValues' arguments; null sorts after every string.
 */
package com.fensaren.zenritra.checkout.view_model

internal class ReverseStringComparator : Comparator<String?> {
    override fun compare(first: String?, second: String?): Int = compareValues(second, first)
}

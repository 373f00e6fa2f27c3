/*
 * Swapping the compareValues arguments reverses natural order, so "b","a","c" sorts to
 * "c","b","a".
 */
package com.fensaren.zenritra.checkout.view_model

// Sorts strings in descending order
internal class ReverseStringComparator : java.util.Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        return compareValues(o2, o1)
    }
}

/*
 * The arguments are passed to compareValues in swapped order, so "x","z","y" sorts to "z","y","x".
 */
package com.fensaren.zenritra.checkout.view_model

// Sorts strings in descending order
internal class ReverseStringOrderComparator : java.util.Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        return compareValues(o2, o1)
    }
}

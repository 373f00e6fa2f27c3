package com.fensaren.talmero.settlement.page

/**
 * Maps a list index to the key of the item at that index.
 */
class JalvaRioSettlementItemKeyFunction(
    private val key: (Any?) -> Any, private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

/*
 * Adapts a key function taking an index and an item into one taking only the index, reading
 * items[index].
 */
package com.fensaren.zenritra.checkout.ui.page

// Key lambda for itemsIndexed
class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}

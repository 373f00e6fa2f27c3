/*
 * Supplies a null content type for every index, while still reading items[index] so an invalid
 * index throws.
 */
package com.fensaren.zenritra.checkout.ui.page

// Lambda for contentType parameter of itemsIndexed
class ItemsIndexedTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index] // Evaluate to trigger the out-of-bounds check.
        return null
    }
}

/*
 * Turns an item-to-key lambda into an index-to-key lambda by reading items[index] first.
 */
package com.fensaren.phone_order.place_order.ui.view

private class DishesListKeyMapper(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

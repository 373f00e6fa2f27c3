/*
 * Adapts an item-to-content-type lambda into an index-based one by reading items[index] first.
 */
package com.fensaren.phone_order.place_order.ui.view

private class DishesListContentTypeMapper(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

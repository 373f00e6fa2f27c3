/*
 * Turns a list index into that item's key by applying key to items[index].
 */
package com.fensaren.phone_order.place_order.ui.view

class CategoryListKeyLookup(
    private val key: Function1<Any, Any>,
    private val items: List<Any>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(items[index])
}

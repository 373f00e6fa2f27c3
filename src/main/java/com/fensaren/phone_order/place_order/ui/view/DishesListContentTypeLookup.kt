/*
 * Turns a list index into that item's content type by applying contentType to items[index].
 */
package com.fensaren.phone_order.place_order.ui.view

class DishesListContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

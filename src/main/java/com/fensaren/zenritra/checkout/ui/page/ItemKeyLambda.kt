/*
 * Builds a row key by passing the position and the item at that position to the key function.
 */
package com.fensaren.zenritra.checkout.ui.page

import com.fensaren.zenritra.checkout.model.SplitOrderPayableListItemModel

class ItemKeyLambda(
    private val key: (Int, Any) -> Any,
    private val items: List<SplitOrderPayableListItemModel>
): Function1<Int, Any> {
    override fun invoke(position: Int): Any = key(position, items[position])
}

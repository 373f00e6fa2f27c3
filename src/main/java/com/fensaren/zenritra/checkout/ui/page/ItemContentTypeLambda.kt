package com.fensaren.zenritra.checkout.ui.page

import com.fensaren.zenritra.checkout.model.SplitOrderPayableListItemModel

class ItemContentTypeLambda(
    private val items: List<SplitOrderPayableListItemModel>
): Function1<Int, Any?> {
    /**
     * Always returns null; an out-of-range position still throws from the lookup.
     */
    override fun invoke(position: Int): Any? {
        // No content type is used; the item is only looked up
        items[position]
        return null
    }
}

package com.fensaren.data.order.model.detail

fun List<DishItem>.groupBySeatNumber(): List<Pair<String, List<DishItem>>> {

    // Sorts numerically, so seat "10" follows "9". Keys that do not parse as Int, including the
    // empty key given to seatless items, sort last, as in the cart's groupBySeatNumber.
    return groupBySeatNumberMap().toList().sortedBy { it.first.toIntOrNull() ?: Int.MAX_VALUE }
}
fun List<DishItem>.groupBySeatNumberMap(): Map<String, List<DishItem>> {
    return fold(mutableMapOf<String, MutableList<DishItem>>()) { accumulator, dishItem ->
        val key = dishItem.seat_number ?: ""
        accumulator.apply {
            if (containsKey(key)) {
                get(key)?.add(dishItem)
            } else {
                put(key, mutableListOf<DishItem>().apply { add(dishItem) })
            }
        }
    }
}

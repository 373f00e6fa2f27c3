/* Server stand-in (stubs): the back office's answers for orders: details, sub-orders, tables and the other order calls of the order screens, from the store's data. */
package server

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.orderAnswers(c: Call): Any? = when {
    c.path.startsWith("orderpin/order/b/v3/sub_order/detail/") -> detail(order(c.last))["sub_order_list"].objs().first()
    else -> Pass
}

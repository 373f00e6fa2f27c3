/* Server stand-in (stubs): the back office's answers for orders: details, sub-orders, tables and the other order calls of the order screens, from the store's data. */
package server

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.orderAnswers(c: Call): Any? = when {
    c.path.startsWith("orderpin/order/b/v3/sub_order/detail/") -> detail(order(c.last))["sub_order_list"].objs().first()
    // The confirm screen's prices: the sent dishes priced from the menu, with the shop's service fee.
    c.path == "orderpin/order/b/v3/calculate" -> c.p["dishes_items"].objs().sumOf { priced(it).num("total_price") }.let { d ->
        val fee = serviceFee(shop(c.shopId), d)
        mapOf("currency" to data["merchant"].obj()["currency"], "dishes_total" to d, "sub_total" to d + fee, "discount_total" to 0,
            "package_fee" to 0, "service_fee" to mapOf("amount" to fee, "rate" to serviceRate(shop(c.shopId))), "is_sale_price_inclusive_tax" to true)
    }
    // An order's one sub-order is confirmed, cancelled or marked (ab)normal with it, and listed and counted by its state.
    c.path == "o2oms/dishes_order/b/v2/sub_order/query" -> listOrders(c.shopId, c.p, ::subStatus)
    c.path == "o2oms/dishes_order/b/v2/sub_order/count" -> mapOf("total" to orders.count { it["shop_id"] == c.shopId && subStatus(it) == c.p.str("status") })
    c.path.startsWith("o2oms/dishes_order/b/v2/sub_order/") ->
        ((c.p["sub_order_ids"] as? List<*>) ?: listOf(c.p["sub_order_id"])).map { order(it.text()) }.forEach {
            when (c.last) {
                "cancel", "batch_cancel" -> close(it, "CANCELLED", c.user)
                "mark_abnormal" -> { it["sub_status"] = "ABNORMAL"; changed(it) }
                else -> { it["sub_status"] = null; changed(it) }
            }
        }.let { null }
    c.path == "orderpin/order/b/v3/order/urge" -> order(c.p.str("order_id")).let { it["is_urge"] = true; changed(it); null }
    c.path == "orderpin/order/b/v1/order/type/convert" ->
        order(c.p.str("order_id")).let { it["type"] = c.p.str("target_type").ifEmpty { c.p.str("type") }; changed(it); null }
    c.path == "orderpin/order/b/v1/order_status_flow/operate_status" ->
        order(c.p.str("order_id")).let { it["operate_status"] = c.p.str("operate_status").ifEmpty { c.p.str("status") }; changed(it); null }
    c.path == "orderpin/order/b/v3/order/assign_to_employee" -> order(c.p.str("order_id")).let {
        it["employee_id"] = c.p.str("employee_id"); it["order_by"] = staffOf(c.p.str("employee_id"))["nickname"]; changed(it); null
    }
    c.path.startsWith("orderpin/order/b/v3/order/check_unclosed_orders/") -> orders.count { it["shop_id"] == c.last && it["status"] == "UNPAID" }
        .let { mapOf("has_unclosed_orders" to (it > 0), "unclosed_orders_count" to it) }
    // The shop's table groups, with their tables and those with an order to pay, and its tables counted by state.
    c.path == "orderpin/table/v1/table_group/query" -> tables.filter { it["shop_id"] == c.shopId }.groupBy { it["group_id"] }
        .map { (g, ts) -> mapOf("group_id" to g, "name" to ts[0]["group_name"], "shop_id" to c.shopId, "number_of_tables" to ts.size) }
        .let { mapOf("total" to it.size, "items" to it) }
    c.path.startsWith("orderpin/table/v1/table_group/in_store/") -> tablesOf(c.last).groupBy { it["group_id"] }
        .map { (g, ts) -> mapOf("group_id" to g, "group_name" to ts[0]["group_name"], "to_pay_count" to ts.count { it["status"] == "to_pay" }) }
        .let { mapOf("total" to it.size, "items" to it) }
    c.path.startsWith("orderpin/table/v1/table/status_statistic/") -> tablesOf(c.last).groupingBy { it["status"] }.eachCount()
        .map { (status, n) -> mapOf("table_status" to status, "count" to n) }.let { mapOf("total" to it.size, "items" to it) }
    // The shop's layout elements that are no tables (the data's "table_extends").
    c.path == "orderpin/table/v2/table_extend/in_store" -> mapOf("items" to data["table_extends"].objs().filter { it["shop_id"] == c.shopId })
    // Clearing (releasing) or closing a table ends the orders open on it and frees it of its paid ones.
    c.path.startsWith("o2oms/dishes_table/v2/table/") && c.last in setOf("clear", "close") ->
        orders.filter { it["table_id"] == c.p["table_id"] }.forEach { it["table_released"] = true; if (it["status"] == "UNPAID") close(it, "CANCELLED", c.user) }.let { null }
    // A table's code is its id: the tables asked for by id or code.
    c.path == "o2oms/dishes_table/v3/code/query" -> tables.filter { it["table_id"] == c.p["table_id"] || it["table_id"] == c.p["code"] }
        .map { mapOf("code" to it["table_id"], "table_id" to it["table_id"], "table_num" to it["table_num"], "shop_id" to it["shop_id"], "code_type" to "fixed") }
        .let { mapOf("total" to it.size, "items" to it) }
    else -> Pass
}

/** The state of an order's one sub-order: as marked (unconfirmed only while the order is open), else confirmed while the order is open, else the order's. */
internal fun subStatus(order: Obj) = order["sub_status"]?.takeIf { it != "UNCONFIRMED" || order["status"] == "UNPAID" }
    ?: if (order["status"] == "UNPAID") "CONFIRMED" else order["status"]

/** One page (page_num from 1) of page_size [items], or all of them when no page is asked. */
internal fun <T> paged(items: List<T>, p: Obj): List<T> {
    val size = p.num("page_size").toInt().takeIf { it > 0 } ?: items.size
    return items.drop((p.num("page_num").toInt().coerceAtLeast(1) - 1) * size).take(size)
}

/* Server stand-in (stubs): the back office's answers for printing: print data of orders, kitchen tickets, test prints, cloud printers; call service and table codes, from the store's data. */
package server

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.printingAnswers(c: Call): Any? = when {
    c.path == "orderpin/order/b/v3/printer/order_detail/query" -> order(c.p.str("order_id")).let { o ->
        mapOf("order_id" to o["order_id"], "shop_id" to o["shop_id"], "table_num" to o["table_num"].text(), "pick_up_code" to o["pick_up_code"],
            "order_type" to o["type"], "create_at" to o["create_at"], "creator" to o["order_by"], "origin" to o["origin"], "remark" to o["remark"],
            "fare" to detail(o)["fare"], "cashier_checkout_record_list" to payments.filter { it["order_id"] == o["order_id"] }.map { checkoutRecord(o, it) })
    }
    // A pre-checkout receipt: the order's dishes and what is still to pay
    c.path == "orderpin/order/b/v3/printer/pre_checkout/query" ->
        order(c.p.str("order_id").ifEmpty { preCheckouts[c.p.str("pre_checkout_record_id")]?.str("order_id").orEmpty() }).let { o ->
            checkoutRecord(o, mutableMapOf("amount" to unpaid(o), "create_at" to System.currentTimeMillis(), "cashier" to c.user?.get("nickname")))
        }
    // The receipt template of the asked type's kind: a kitchen ticket's, a checkout receipt's, else an order receipt's
    c.path == "orderpin/printer/v2/receipts_template/detail" -> c.p.str("template_type").let { t ->
        val kind = when { t.startsWith("kitchen") || t == "food_back" -> "kitchen"; t.endsWith("checkout") || t == "refund" -> "checkout"; else -> "order" }
        data["receipt_templates"].obj()[kind].obj() + ("template_type" to t)
    }
    // A kitchen ticket of chosen dishes holds those dishes only
    c.path.endsWith("/print_content/query") && c.p["print_spu_ids"] is List<*> -> printContent(order(c.p.str("order_id"))).also { d ->
        d["dishes_items"] = d["dishes_items"].objs().filter { it["main"].obj()["spu_id"] in c.p["print_spu_ids"] as List<*> }
    }
    c.path.endsWith("/kitchen_receipt/print/send") -> order(c.p.str("order_id")).let { null }
    c.path == "orderpin/printer/v1/store_receipts_template_setting/print_test" -> setting("store_receipts_template_setting", c.shopId).let { null }
    // An order's cloud print job: refused (27005) while the shop has no cloud printer
    c.path == "orderpin/printer/v1/cloud_printer/print" || c.path == "orderpin/printer/v1/cloud_printer/print_task/submit" ->
        if (data["cloud_printers"].objs().none { it["shop_id"] == c.shopId }) throw Refusal(27005, "No cloud printer") else order(c.p.str("order_id")).let { null }
    c.path == "orderpin/printer/v1/cloud_printer/list" ->
        data["cloud_printers"].objs().filter { it["shop_id"] == c.shopId }.let { mapOf("total" to it.size, "items" to it) }
    c.path == "o2oms/dishes_table/v2/call_waiter_record/list/query" -> calls.filter { it["shop_id"] == c.shopId }
        .filter { c.p.str("status").isEmpty() || it["status"] == c.p["status"] }.let { mapOf("total" to it.size, "items" to paged(it, c.p)) }
    c.path.startsWith("o2oms/dishes_table/v2/call_waiter_record/query/") -> calls.first { it["record_id"] == c.last }.let { it + ("is_first_call" to (it["is_first_call"] ?: firstCall(it))) }
    // A guest's request from a table: stored unhandled, and the shop's devices told of it
    c.path == "o2oms/dishes_table/v2/call_waiter_record/create" -> System.currentTimeMillis().let { now ->
        mutableMapOf<String, Any?>("record_id" to id("r"), "shop_id" to c.shopId, "table_num" to c.p["table_num"], "request_option" to c.p["request_option"],
            "handler_name" to "", "status" to "unhandled", "create_at" to now, "update_at" to now)
            .also { it["is_first_call"] = firstCall(it); calls += it; publish(c.shopId, "OrderPin:FenveTix:Notify", it.str("record_id"), emptyMap()) }
    }
    c.path.startsWith("o2oms/dishes_table/v2/call_waiter_record/") -> handleCalls(c.p, c.user)
    // A table's QR code names the table by its id: whether it is the shop's table, and its open orders
    c.path == "o2oms/dishes_table/v2/simple_info/query" -> tables.firstOrNull { it["table_id"] == c.p["table_code"] && it["shop_id"] == c.shopId }.let { t ->
        mapOf("is_shop_table_code" to (t != null), "order_ids" to orders.filter { t != null && it["table_id"] == t["table_id"] && it["status"] == "UNPAID" }.map { it["order_id"] })
    }
    else -> Pass
}

internal fun StandInStore.handleCalls(p: Obj, user: Obj?): Any? {
    val ids = (p["record_ids"] as? List<*>) ?: listOf(p["record_id"])
    calls.filter { it["record_id"] in ids || (ids == listOf(null) && it["shop_id"] == p["shop_id"]) }.forEach {
        it["status"] = p.str("status").ifEmpty { "handled" }
        it["handler_name"] = user?.get("nickname").text()
        it["update_at"] = System.currentTimeMillis()
        publish(it.str("shop_id"), "OrderPin:FenveTix:Handle", it.str("record_id"), emptyMap())
    }
    return null
}

/** Whether [call] is its table's first request: no earlier one from the table is still unhandled. */
internal fun StandInStore.firstCall(call: Obj) = calls.none {
    it !== call && it["shop_id"] == call["shop_id"] && it.str("table_num") == call.str("table_num") && it["status"] == "unhandled" && it.num("create_at") <= call.num("create_at")
}

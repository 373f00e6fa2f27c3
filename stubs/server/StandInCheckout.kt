/* Server stand-in (stubs): the back office's answers for checkout: payments, tips, shifts, batch settlement and the cash box, from the store's data. */
package server

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.checkoutAnswers(c: Call): Any? = with(c) {
    when {
        path == "orderpin/order/b/v3/order/pre_checkout" -> order(p.str("order_id")).let {
            // A seat checkout (split_by_seats) is for the seat's dishes and their service fee; an order discount and the special
            // discounts of the dishes paid come off the amount, the temporary charges are added to it.
            val seat = p.str("seat_number").takeIf { _ -> p.str("checkout_method") == "split_by_seats" }.orEmpty()
            val dishes = p["dishes_item_list"].objs()
            val specials = specialDiscounts(it, dishes)
            val charges = p["additional_charges_list"].objs()
            val discount = p["discount_info"].obj().num("discount") + specials.sumOf { d -> d.num("amount") }
            val amount = (if (seat.isEmpty()) unpaid(it) else seatTotal(it, seat).let { d -> d + serviceFee(it, d) }) - discount + charges.sumOf { c -> c.num("amount") }
            val record = id("pc").also { r ->
                preCheckouts[r] = mutableMapOf("order_id" to it["order_id"], "checkout_method" to p.str("checkout_method"), "seat_number" to seat,
                    "discount" to discount, "special_discounts" to specials, "charges" to charges, "dishes" to dishes)
            }
            mapOf("pre_checkout_record_id" to record, "checkout_record_id" to record, "amount" to amount, "pay_amount" to amount)
        }
        // The shop's WAN terminals of a pay channel; none is reachable from here, so a payment sent to one is refused as its failure.
        path.startsWith("payment/v1/offline_pay/device/list/") -> mapOf("is_need_cancel" to false, "device_list" to data["terminals"].objs()
            .filter { it["shop_id"] == last && it["platform"] == p["platform"] }.map { mapOf("device_id" to it["terminal_id"], "name" to it["terminal_name"]) })
        path == "payment/v1/offline_pay" && p.str("device_id").isNotEmpty() -> throw Refusal(21012, "Terminal ${p.str("device_id")} did not answer")
        path == "payment/v1/offline_pay" || path == "orderpin/order/b/v1/pre_checkout/checkout" || path.endsWith("external_payment/record") ||
            path.endsWith("split_checkout_bill/checkout") || path == "orderpin/order/b/v3/split_checkout" -> checkout(p, user)
        path.startsWith("orderpin/order/b/v3/checkout_record/list/") -> order(last).let { o ->
            payments.filter { it["order_id"] == o["order_id"] }.map { checkoutRecord(o, it) }.let { mapOf("total" to it.size, "items" to it) }
        }
        path == "orderpin/order/b/v3/tips/enter" -> enterTips(p.str("bill_transaction_id"), p.num("amount"), "non_cash")
        path == "orderpin/order/b/v3/order/tips/update" -> enterTips(p.str("checkout_record_id"), p.num("amount"), tipMethod(p))
        path == "orderpin/merchant_operation/v1/shift/enter_tips" ->
            p["tips"].objs().forEach { enterTips(it.str("checkout_record_id"), it.num("amount"), tipMethod(it)) }.let { null }
        path == "orderpin/order/b/v3/checkout_record/un_enter_tips/count" ->
            mapOf("count" to madeWithin(payments.filter { it["shop_id"] == shopId && it["tips"] == null }, p).size)
        path == "orderpin/order/b/v4/checkout_record/un_settled_transaction/count" -> mapOf("count" to madeWithin(unsettled(shopId), p).size)
        path.startsWith("orderpin/merchant_operation/v1/transaction_settle/") -> batchSettlement(last, p, shopId)
        path == "orderpin/printer/v1/cloud_printer/open_box" -> shop(shopId).let {
            // No drawer exists: the request is recorded against the shop.
            shops.first { s -> s["shop_id"] == shopId }.getOrPut("cash_box_opens") { mutableListOf<Obj>() }.objs()
                .add(mutableMapOf("user_id" to user?.get("user_id"), "at" to System.currentTimeMillis()))
            null
        }
        path.startsWith("orderpin/merchant_operation/v1/shift_settlement/") -> shiftSettlement(last, p, shopId, user)
        path.startsWith("orderpin/merchant_operation/v1/shift/") -> shift(path.removePrefix("orderpin/merchant_operation/v1/shift/"), p, shopId, user)
        else -> Pass
    }
}

internal fun StandInStore.checkout(p: Obj, user: Obj?): Obj {
    val pre = p["pre_checkout"].obj()
    val record = preCheckouts[p.str("pre_checkout_record_id").ifEmpty { pre.str("pre_checkout_record_id") }] ?: preCheckouts[p.str("payment_id")]
    val orderId = p.str("order_id").ifEmpty { record?.str("order_id").orEmpty() }
    val order = order(orderId)
    // A seat checkout is recorded as a payment of its seat, with the seat's dishes and service fee.
    val seat = p.str("seat_number").ifEmpty { record?.str("seat_number").orEmpty() }
    val seatDishes = seat.takeIf { it.isNotEmpty() }?.let { seatTotal(order, it) }
    if (order["status"] != "UNPAID") throw Refusal(12003, "Order is already ${order["status"]}")
    val discount = record?.num("discount") ?: 0L
    val amount = listOf(p.num("total_amount"), p.num("amount"), pre.num("pay_amount")).firstOrNull { it > 0 } ?: (unpaid(order) - discount)
    // The pay channel comes in the extra parameters of an offline payment, at the top level of a terminal's record.
    val extra = p["extra_params"].obj()
    val payment = mutableMapOf<String, Any?>("id" to id("cr"), "order_id" to order["order_id"], "shop_id" to order["shop_id"], "amount" to amount,
        "total_amount" to amount, "pay_channel" to extra.str("payment_channel").ifEmpty { p.str("payment_channel") }.ifEmpty { "cash" },
        "method_enum" to extra.str("method_enum").ifEmpty { p.str("edc_type") }, "status" to "success",
        "create_at" to System.currentTimeMillis(), "cashier" to user?.get("nickname"), "user_id" to user?.get("user_id"), "table_num" to order["table_num"],
        "pick_up_code" to order["pick_up_code"], "device_id" to p["device_id"], "tips_amount" to p.num("cashier_fee_amount"),
        "checkout_method" to p.str("checkout_method").ifEmpty { record?.str("checkout_method").orEmpty() }, "seat_number" to seat.ifEmpty { null },
        "dishes_total" to seatDishes, "service_fee" to seatDishes?.let { serviceFee(order, it) }, "discount" to discount,
        "special_discounts" to record?.get("special_discounts"), "charges" to record?.get("charges"), "dishes" to record?.get("dishes"))
    payments += payment
    order["paid_total"] = order.num("paid_total") + amount
    order["discount_total"] = order.num("discount_total") + discount
    val closed = unpaid(order) == 0L
    if (closed) close(order, "PAID", user) else changed(order)
    // the shop's devices print what their auto print settings ask for on payment
    if (closed) publish(order.str("shop_id"), "OrderPin:Print:LocalAutoPrint", order.str("order_id"), mapOf("shop_id" to order["shop_id"],
        "order_id" to order["order_id"], "order_type" to order["type"], "print_condition" to "checkout"))
    return mutableMapOf("checkout_record_id" to payment["id"], "payment_id" to payment["id"], "amount" to amount, "currency" to order["currency"],
        "payment_channel" to payment["pay_channel"], "payment_time" to payment["create_at"], "is_order_closed" to closed, "is_sync" to true,
        "reward_points" to 0, "backend_receive_amount" to amount)
}

/**
 * The dishes a payment of [order] paid: those it named, its seat's; a dish that no payment named goes to one payment that
 * named none, the first of its seat's, else the first with no seat (so by-amount payments list each dish once).
 */
internal fun StandInStore.paymentDishes(order: Obj, payment: Obj): List<Obj> {
    val named = { x: Obj -> x["dishes"].objs().map { d -> d.str("id") } }
    val paid = payments.filter { it["order_id"] == order["order_id"] }
    val all = paid.flatMap(named)
    val unnamed = paid.filter { named(it).isEmpty() }
    val taker = { d: Obj -> unnamed.firstOrNull { it["seat_number"] != null && it["seat_number"] == d["seat_number"] } ?: unnamed.firstOrNull { it["seat_number"] == null } }
    return order["dishes_items"].objs().filter { d -> named(payment).let { ids -> if (ids.isEmpty()) d.str("id") !in all && taker(d) === payment else d.str("id") in ids } }
        .filter { d -> payment["seat_number"] == null || d["seat_number"] == payment["seat_number"] }
}

/** One payment of an order as its checkout record: its dishes ([paymentDishes]) and what they came to, its discounts and temporary charges. */
internal fun StandInStore.checkoutRecord(order: Obj, payment: Obj): Map<String, Any?> {
    val dishes = paymentDishes(order, payment)
    val specials = payment["special_discounts"].objs()
    val charges = payment["charges"].objs()
    val orderDiscount = payment.num("discount") - specials.sumOf { it.num("amount") }
    val items = dishes.sumOf { it.num("total_price") }
    return mapOf("id" to payment["id"], "create_at" to payment["create_at"], "seat_number" to payment["seat_number"],
        "dishes_item_list" to dishes, "operator_info" to mapOf("nickname" to payment["cashier"].text(), "user_id" to ""),
        "special_discount_list" to specials, "discount_info" to mapOf("discount" to orderDiscount, "total" to orderDiscount),
        "temporary_charge_list" to charges.map { mapOf("name" to it["name"], "amount" to it["amount"]) },
        "fare" to mapOf("currency" to order["currency"], "total_amount" to payment["amount"], "pay_total" to payment["amount"],
            "receivable_total" to payment["amount"], "product_total" to items, "items_sub_total" to items,
            "discount_total" to payment.num("discount"), "display_total" to payment["amount"]),
        "payment_info_list" to listOf(mapOf("amount" to payment["amount"], "pay_channel" to payment["pay_channel"], "pay_at" to payment["create_at"])))
}

/** The special discounts of the dishes paid, one a dish line: name and amount for its quantity (with the tax part where prices include tax). */
internal fun StandInStore.specialDiscounts(order: Obj, dishes: List<Obj>): List<Obj> {
    val inclusive = setting("payment_setting", order.str("shop_id")).obj()["tax_setting"].obj()["is_dishes_inclusive_tax"] == true
    return dishes.mapNotNull { d -> d["special_discount"]?.obj()?.let { s ->
        val unit = s.num(if (inclusive && s["is_fee_v2"] != true) "total_amount" else "amount")
        mutableMapOf("name" to s["name"], "amount" to unit * d.num("quantity"), "total_amount" to unit * d.num("quantity"))
    } }
}

/** The payment method a tip is stored under: cash, non-cash, or the third-party method it names. */
internal fun tipMethod(p: Obj) = p.str("sub_payment_method").ifEmpty { p.str("payment_method") }

/** Stores a tip on the payment of [recordId] (its checkout record). */
internal fun StandInStore.enterTips(recordId: String, amount: Long, method: String): Any? {
    val payment = payments.firstOrNull { it["id"] == recordId } ?: throw Refusal(12010, "Checkout record not found")
    payment["tips"] = mutableMapOf("amount" to amount, "payment_method" to method, "record_at" to System.currentTimeMillis(),
        "is_pre_auth" to false, "is_settled" to (payment["settled"] == true))
    return null
}

/** The records made in the asked time window (start_time, end_time; 0 for no bound). */
internal fun madeWithin(records: List<Obj>, p: Obj) = records.filter {
    it.num("create_at") >= p.num("start_time") && (p.num("end_time") == 0L || it.num("create_at") <= p.num("end_time"))
}

/** An order's tips: one entry for each of its payments, with the tip stored on it. */
internal fun StandInStore.orderTips(order: Obj): Obj {
    val paid = payments.filter { it["order_id"] == order["order_id"] }
    return mutableMapOf("tips_total" to paid.sumOf { it["tips"].obj().num("amount") }, "tips_list" to paid.map {
        val shift = shiftOf(it)
        mapOf("checkout_amount" to it["amount"], "checkout_at" to it["create_at"], "checkout_record_id" to it["id"], "bill_no" to it["id"],
            "is_shift_end" to (shift?.get("end_at") != null), "shift_staff_id" to shift?.get("user_id"),
            "shift_staff_name" to shift?.let { s -> staffOf(s.str("user_id"))["nickname"] }, "is_checkout_contains_cash_pay" to (it["pay_channel"] == "cash"),
            "tips_details" to it["tips"], "third_party_payment_list" to listOf(it["pay_channel"]).filter { c -> c != "cash" })
    })
}

/** The card transactions of the shop not yet settled: its payments by any channel but cash. */
internal fun StandInStore.unsettled(shopId: String) = payments.filter { it["shop_id"] == shopId && it["pay_channel"] != "cash" && it["settled"] != true }

internal fun StandInStore.cardTransaction(it: Obj) = mapOf("status" to "sale", "amount" to it["amount"], "checkout_record_id" to it["id"],
    "checkout_time" to it["create_at"], "is_settled" to (it["settled"] == true), "payment_id" to it["id"], "auth_code" to "", "tips" to it["tips"],
    "pay_channel" to it["pay_channel"], "device_id" to it.str("device_id"), "device_name" to it.str("device_id"), "table_num" to it["table_num"],
    "pick_up_code" to it["pick_up_code"])

/** Batch settlement of the shop's card transactions: the unsettled list, settling (marks them settled) and the settled history. */
internal fun StandInStore.batchSettlement(call: String, p: Obj, shopId: String): Any? {
    val open = madeWithin(unsettled(shopId), p)
    return when (call) {
        "un_settled_list" -> mapOf("items" to open.map { cardTransaction(it) }, "all_transaction_count" to open.size,
            "all_transaction_amount" to open.sumOf { it.num("amount") }, "paying_order_count" to orders.count { it["shop_id"] == shopId && it["status"] == "UNPAID" },
            "device_items" to open.groupBy { it.str("device_id") }.map { (device, list) ->
                mapOf("device_id" to device, "device_name" to device, "transaction_amount" to list.sumOf { it.num("amount") }, "transaction_count" to list.size.toString())
            })
        "settlement_list", "server_update", "update", "update_for_sale", "jalva_rio_update" -> {
            val now = System.currentTimeMillis()
            open.forEach { it["settled"] = true; it["settled_at"] = now; it["tips"]?.obj()?.set("is_settled", true) }
            mapOf("items" to open.map { it.str("device_id") }.distinct().map { mapOf("device_id" to it, "settle_status" to "success") })
        }
        "records", "history" -> payments.filter { it["shop_id"] == shopId && it["settled"] == true }.let { done ->
            mapOf("total" to done.size, "items" to done.map {
                if (call == "history") cardTransaction(it) else mapOf("third_party_platform" to it["pay_channel"], "third_party_method" to it["method_enum"],
                    "status" to "success", "amount" to it["amount"], "device_id" to it.str("device_id"), "device_name" to it.str("device_id"),
                    "create_at" to it["settled_at"], "remark" to "", "settlement_method" to "manual")
            })
        }
        else -> null
    }
}

/** The shift open (or last open) when [payment] was taken by its staff member in its shop. */
internal fun StandInStore.shiftOf(payment: Obj) = shifts.lastOrNull { s ->
    s["shop_id"] == payment["shop_id"] && s["user_id"] == payment["user_id"] && payment.num("create_at") >= s.num("start_at") &&
        (s["end_at"] == null || payment.num("create_at") <= s.num("end_at"))
}

internal fun StandInStore.shiftPayments(shift: Obj) = payments.filter { shiftOf(it) === shift }

/** The dishes of the orders paid in [paid], by sku, in the fields of the shift's product lists; [status] picks sold or refunded lines. */
internal fun StandInStore.soldProducts(paid: List<Obj>, status: String = "normal") = paid.map { it.str("order_id") }.distinct()
    .flatMap { order(it)["dishes_items"].objs() }.filter { it["status"] == status }.groupBy { it["sku_id"] }.map { (sku, lines) ->
        val quantity = lines.sumOf { it.num("sale_num") }
        val amount = lines.sumOf { it.num("total_price") }
        mapOf("sku_id" to sku, "spu_id" to lines[0]["spu_id"], "spu_name" to lines[0]["spu_name"], "currency" to lines[0]["currency"],
            "spec_name" to lines[0]["sku_attributes"].objs().firstOrNull()?.get("value"), "sales_quantity" to quantity, "quantity" to quantity,
            "sales_amount" to amount, "subtotal" to amount)
    }

/** A shift as the app's shift models read it: its times, what its payments came to by channel, its tips and its cash drawer. */
internal fun StandInStore.shiftItem(shift: Obj): Obj {
    val paid = shiftPayments(shift)
    val total = paid.sumOf { it.num("amount") }
    val cash = paid.filter { it["pay_channel"] == "cash" }.sumOf { it.num("amount") }
    val tips = paid.mapNotNull { it["tips"]?.obj() }
    fun tipsBy(method: (String) -> Boolean) = tips.filter { method(it.str("payment_method")) }.sumOf { it.num("amount") }
    return mutableMapOf("id" to shift["id"], "shop_id" to shift["shop_id"], "creator_id" to shift["user_id"],
        "creator" to staffOf(shift.str("user_id"))["nickname"], "start_time" to shift["start_at"], "end_time" to shift["end_at"],
        "is_end" to (shift["end_at"] != null), "shift_duration" to ((shift["end_at"] as? Long ?: System.currentTimeMillis()) - shift.num("start_at")),
        "summary" to mapOf("dishes_total_amount" to total, "net_sales" to total, "discount_amount" to paid.sumOf { it.num("discount") }),
        "transaction" to mapOf("checkout_times" to paid.size, "average_income" to if (paid.isEmpty()) 0 else total / paid.size,
            "sold_dishes_number" to soldProducts(paid).sumOf { it["quantity"] as Long }),
        "pay_amount_infos" to paid.groupBy { it["pay_channel"] }.map { (channel, list) ->
            mapOf("pay_channel" to channel, "amount" to list.sumOf { it.num("amount") }, "percent" to list.sumOf { it.num("amount") } * 100f / total)
        },
        "tips" to mapOf("cash_tips" to tipsBy { it == "cash" }, "non_cash_tips" to tipsBy { it == "non_cash" },
            "third_party_payment_tips" to tipsBy { it != "cash" && it != "non_cash" }, "tips_total" to tips.sumOf { it.num("amount") },
            "un_record_orders" to paid.count { it["tips"] == null }),
        "cash_drawer_summary" to mapOf("start_cash" to shift.num("start_cash"), "order_income" to cash, "expected_cash" to shift.num("start_cash") + cash,
            "actual_end_cash" to shift.num("end_cash")))
}

/** A checkout record of a shift as the tips list reads it, with the tip stored on it. */
internal fun StandInStore.tipsRecord(it: Obj) = mapOf("checkout_amount" to it["amount"], "checkout_record_id" to it["id"], "checkout_time" to it["create_at"],
    "currency" to data["merchant"].obj()["currency"], "is_entered_tips" to (it["tips"] != null), "payment_method" to it["pay_channel"],
    "is_settled" to (it["settled"] == true), "tips_details" to it["tips"], "third_party_payment_list" to listOf(it["pay_channel"]).filter { c -> c != "cash" },
    "payment_info_list" to listOf(mapOf("pay_channel" to it["pay_channel"], "amount" to it["amount"], "payment_id" to it["id"])),
    "table_num" to it["table_num"], "meal_number" to it["pick_up_code"])

/** One page (page_num, page_size) of [items] in the list envelope. */
internal fun listPage(items: List<Any?>, p: Obj) = (p.num("page_size").takeIf { it > 0 } ?: items.size.toLong().coerceAtLeast(1)).let { size ->
    mapOf("total" to items.size, "items" to items.drop(((p.num("page_num").coerceAtLeast(1) - 1) * size).toInt()).take(size.toInt()))
}

/** The shift calls ([call] is the path after ".../shift/"): the shop's and the staff member's shifts, their start and end, and what each holds. */
internal fun StandInStore.shift(call: String, p: Obj, shopId: String, user: Obj?): Any? {
    val userId = p.str("user_id").ifEmpty { user?.str("user_id").orEmpty() }
    val open = shifts.lastOrNull { it["user_id"] == userId && it["shop_id"] == shopId && it["end_at"] == null }
    val shift = shifts.firstOrNull { it["id"] == p.str("shift_id").ifEmpty { call.substringAfterLast('/') } } ?: open
    val on = setting("shift_setting", shopId).obj()["is_open"] == true
    val currency = data["merchant"].obj()["currency"]
    return when (call.substringBefore('/')) {
        "current_shift" -> {
            if (!on) throw Refusal(28004, "Shift feature is off")
            val mine = shifts.filter { it["shop_id"] == shopId && it["end_at"] == null && (p["is_query_all_user_shift"] == true || it["user_id"] == userId) }
            mapOf("currency" to currency, "items" to mine.map { shiftItem(it) }, "shift_feature_status" to "activated")
        }
        "current_shift_info" -> mapOf("is_all_employees_use_same_shift" to false, "shift_id" to open?.get("id"), "staff_id" to open?.get("user_id"),
            "staff_name" to open?.let { staffOf(userId)["nickname"] })
        // These two name their shop in the path.
        "on_going_shift" -> mapOf("have_on_going_shift" to shifts.any { it["shop_id"] == call.substringAfter('/') && it["end_at"] == null },
            "shift_feature_status" to if (on) "activated" else "closed")
        "on_going_shift_staffs" ->
            mapOf("items" to shifts.filter { it["shop_id"] == call.substringAfter('/') && it["end_at"] == null }.map { staffOf(it.str("user_id")).let { u -> account(u) + mapOf("roles" to listOf(mapOf("name" to u["role"], "role_type" to u["role"]))) } })
        "start" -> {
            if (!on) throw Refusal(28004, "Shift feature is off")
            if (open != null) throw Refusal(28002, "A shift is already open")
            shifts += mutableMapOf("id" to id("sh"), "user_id" to userId, "shop_id" to shopId, "start_at" to System.currentTimeMillis(),
                "end_at" to null, "start_cash" to p.num("start_cash"))
            mapOf("punch" to null)
        }
        "end" -> (shift ?: throw Refusal(28003, "No shift is open")).let {
            it["end_at"] = System.currentTimeMillis()
            it["end_cash"] = p.num("actual_end_cash").takeIf { c -> c > 0 } ?: p.num("end_cash")
            null
        }
        "history_list" -> listPage(shifts.filter { it["shop_id"] == shopId && it["end_at"] != null }.reversed().map { shiftItem(it) }, p)
        "print_detail" -> mapOf("currency" to currency, "shift_info" to shiftItem(shift ?: throw Refusal(28001, "Shift not found")),
            "sold_dishes" to soldProducts(shiftPayments(shift)).map { mapOf("name" to it["spu_name"], "quantity" to it["quantity"], "amount" to it["sales_amount"]) })
        "operation_detail" -> listPage(shift?.let { s -> shiftPayments(s).map { it.str("order_id") }.distinct().map { order(it) }
            .filter { it["status"] == "REFUNDED" || it["status"] == "CANCELLED" }.map { summary(it) } }.orEmpty(), p)
        "product_list", "sold_product_list", "paid_dishes_statistics" -> listPage(shift?.let { soldProducts(shiftPayments(it)) }.orEmpty(), p)
        "refunded_dishes_statistics" -> listPage(shift?.let { soldProducts(shiftPayments(it), "REFUNDED") }.orEmpty(), p)
        // The stand-in takes no top-ups (stored-value reloads): a shift has none.
        "top_ups" -> listPage(emptyList(), p)
        "tips", "un_enter_tips" -> shift?.let { shiftPayments(it) }.orEmpty().let { paid ->
            val listed = if (p.str("status") == "unentered" || call == "un_enter_tips") paid.filter { it["tips"] == null } else paid
            mapOf("all_count" to paid.size, "unentered_count" to paid.count { it["tips"] == null }) + listPage(listed.map { tipsRecord(it) }, p)
        }
        else -> null
    }
}

/** Shift settlements: the shop's ended shifts not yet settled (pending), settling them into one settlement, and the settlements made. */
internal fun StandInStore.shiftSettlement(call: String, p: Obj, shopId: String, user: Obj?): Any? {
    val settlements = data.getOrPut("shift_settlements") { mutableListOf<Obj>() }.objs()
    val pending = shifts.filter { it["shop_id"] == shopId && it["end_at"] != null && it["settlement_id"] == null }
    fun model(list: List<Obj>, creator: Obj?): Obj {
        val paid = list.flatMap { shiftPayments(it) }
        val start = list.minOfOrNull { it.num("start_at") }
        val end = list.maxOfOrNull { it.num("end_at") }
        return mutableMapOf("shop_id" to shopId, "creator_id" to creator?.get("user_id"), "creator" to creator?.get("nickname"),
            "times" to mapOf("start_time" to start, "end_time" to end), "duration" to if (start == null || end == null) 0 else end - start,
            "amount_summary" to mapOf("in_store_total" to paid.sumOf { it.num("amount") }, "in_store_pay_in_total" to paid.sumOf { it.num("amount") },
                "revenue_total" to paid.sumOf { it.num("amount") }, "discount_total" to paid.sumOf { it.num("discount") }, "online_total" to 0, "refund_total" to 0),
            "quantity_summary" to mapOf("order_total" to paid.map { it["order_id"] }.distinct().size, "shift_total" to list.size,
                "shift_person_total" to list.map { it["user_id"] }.distinct().size, "sold_dishes_total" to soldProducts(paid).sumOf { it["quantity"] as Long }),
            "shift_list" to list.map { shiftItem(it) })
    }
    val chosen = settlements.firstOrNull { it["id"] == p.str("shift_settlement_id") }
    val chosenShifts = chosen?.let { s -> shifts.filter { it["settlement_id"] == s["id"] } } ?: pending
    return when (call) {
        "detail" -> model(chosenShifts, chosen ?: user)
        "list" -> listPage(settlements.filter { it["shop_id"] == shopId }.reversed().map { s -> model(shifts.filter { it["settlement_id"] == s["id"] }, s) + ("id" to s["id"]) }, p)
        "settle" -> {
            if (pending.isEmpty()) throw Refusal(28005, "No ended shift to settle")
            val record = mutableMapOf<String, Any?>("id" to id("ss"), "shop_id" to shopId, "user_id" to user?.get("user_id"), "nickname" to user?.get("nickname"))
            settlements += record
            pending.forEach { it["settlement_id"] = record["id"] }
            mapOf("business_data_upload_record_id" to record["id"], "business_data_file_url" to null)
        }
        "sold_dishes_list" -> listPage(soldProducts(chosenShifts.flatMap { shiftPayments(it) }), p)
        else -> null
    }
}

/* Server stand-in (stubs): the back office's answers for CRM customers and coupons, online and delivery orders, payment terminals, from the store's data. */
package server

private const val DAY = 86_400_000L

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.crmAnswers(c: Call): Any? = when {
    c.path.startsWith("crm/") -> crm(c)
    c.path == "o2oms/delivery/v1/order/unclosed/list" -> onlineOrders(c).filter { it["status"] !in closedStatuses }.let { open ->
        // with the open orders counted by state and by delivery method
        mapOf("anchor_id" to "", "total" to open.size, "items" to open,
            "order_status_quantity" to open.groupingBy { "quantity_in_" + it["status"] }.eachCount() + ("total" to open.size),
            "order_type_quantity" to open.groupingBy { "quantity_in_" + it["delivery_method"] }.eachCount())
    }
    c.path == "o2oms/delivery/v1/order/history/list" || c.path == "orderpin/delivery/b/v1/order/history/list" -> onlineOrders(c).let { mapOf("anchor_id" to "", "total" to it.size, "items" to it) }
    c.path.startsWith("o2oms/delivery/v1/order/detail/") -> onlineDetail(onlineOrder(c.last))
    // An online order's receipt data, as an in-store order's: its dishes priced from the menu, and the total with the delivery fee
    c.path.endsWith("/print_content/query") && data["online_orders"].objs().any { it["order_id"] == c.p["order_id"] } ->
        onlineOrder(c.p.str("order_id")).let { o ->
            val lines = o["dishes"].objs().map(::priced)
            printContent((o + mapOf("dishes_items" to lines, "total_price" to lines.sumOf { it.num("total_price") } + o.num("delivery_fee"),
                "currency" to data["merchant"].obj()["currency"])).toMutableMap())
        }
    c.path == "orderpin/delivery/b/v2/order/action" -> onlineOrder(c.p.str("order_id")).let { o ->
        // accept and reject answer a new order, ready a prepared one; the main screen hears of each change
        val (from, to) = when (c.p.str("action")) {
            "accept" -> "to_accept" to "preparing"
            "reject" -> "to_accept" to "reject_cancelled"
            "ready" -> "preparing" to "ready"
            else -> throw Refusal(10000, "Unknown action ${c.p["action"]}")
        }
        if (o["status"] != from) throw Refusal(12003, "Order is already ${o["status"]}")
        o["status"] = to
        o["update_at"] = System.currentTimeMillis()
        if (to == "ready") o["ready_at"] = o["update_at"]
        publish(o.str("shop_id"), "OrderPin:Order:Update", o.str("order_id"), mapOf("table_id" to "", "new_order_table_id" to ""))
        null
    }
    c.path == "orderpin/delivery/b/v1/order/cancel" -> onlineOrder(c.p.str("order_id")).let { o ->
        if (o["status"] in closedStatuses) throw Refusal(12003, "Order is already ${o["status"]}")
        o["status"] = "cancelled"; o["cancelled_at"] = System.currentTimeMillis(); o["cancel_by"] = c.user?.get("nickname"); null
    }
    c.path == "orderpin/delivery/v1/shop/thirdparty_delivery_setting/query" ->
        mapOf("service_status" to "open", "support_platform" to platforms(c.shopId).map {
            it + mapOf("platform_logo_url" to "", "platform_unavailable_logo_url" to "", "is_version_support" to true)
        })
    c.path == "orderpin/delivery/v1/shop/thirdparty_delivery_setting/update" -> c.p["support_platform"].objs().forEach { s ->
        (platforms(c.shopId).firstOrNull { it["platform"] == s["platform"] } ?: throw Refusal(10000, "Unknown platform ${s["platform"]}"))["status"] = s["status"]
    }.let { null }
    // The order entry's delivery platforms: the shop's preset ones, on while its delivery settings keep them open
    c.path.startsWith("o2oms/merchant/v2/delivery_setting/") -> mapOf("shop_id" to c.last, "delivery_platforms" to platforms(c.last).map {
        mapOf("platform" to it["platform"], "status" to if (it["status"] == "open") "on" else "off", "is_customized" to false)
    })
    c.path == "orderpin/delivery/v1/country/thirdparty_platform/query" ->
        mapOf("platform_list" to data["delivery_platforms"].objs().distinctBy { it["platform"] }.map { mapOf("enum" to it["platform"], "name" to it["platform_name"], "icon_url" to "") })
    c.path == "orderpin/delivery/v1/shop/shop_setting_query" -> shop(c.shopId)["online_config"]
    c.path.startsWith("orderpin/merchant_operation/device_manage/v1/third_party_terminal/") -> terminals(c)
    else -> Pass
}

private val closedStatuses = setOf("completed", "cancelled", "reject_cancelled", "delivering_cancelled", "to_deliver_cancelled", "refunded")

private fun StandInStore.customer(userId: String) = data["customers"].objs().firstOrNull { it["user_id"] == userId }
    ?: throw Refusal(51001, "Customer not found")

private fun StandInStore.coupon(couponId: Any?) = data["coupons"].objs().first { it["coupon_id"] == couponId }

/** Whether a coupon's shop scope takes the shop. */
private fun usableIn(coupon: Obj, shopId: String) = coupon["shop_scope"].obj().let { scope ->
    val ids = scope["scope_ids"] as? List<*> ?: emptyList<Any>()
    when (scope["scope_type"]) { "shops" -> shopId in ids; "exclude_shops" -> shopId !in ids; else -> true }
}

/** A customer's coupons (in the asked states, any when none is asked) usable in the shop. */
private fun StandInStore.userCoupons(p: Map<String, Any?>, shopId: String) = data["user_coupons"].objs().filter { uc ->
    val states = p["status"] as? List<*> ?: listOfNotNull(p["status"])
    uc["user_id"] == p["user_id"] && (states.isEmpty() || uc["status"] in states) && usableIn(coupon(uc["coupon_id"]), shopId)
}

private fun StandInStore.couponDetail(uc: Obj) = mapOf("user_coupon_id" to uc["user_coupon_id"], "user_id" to uc["user_id"], "code" to uc["code"],
    "status" to uc["status"], "start_time" to uc["start_time"], "end_time" to uc["end_time"], "shop_id" to customer(uc.str("user_id"))["shop_id"],
    "coupon_info" to coupon(uc["coupon_id"]).let { it.filterKeys { k -> k in setOf("title", "discount_type", "discount_rule", "shop_scope", "order_types") } })

/** Customers with their coupons, coupon issue and redeem, and top-ups to their wallets. */
private fun StandInStore.crm(c: Call): Any? {
    val p = c.p
    val customers = data["customers"].objs()
    val userCoupons = data["user_coupons"].objs()
    val topUp = data["top_up"].obj()
    return when (c.path.removePrefix("crm/").replace("marketing/coupon/", "marketing/")) {
        "v1/crm_user/list" -> customers.filter { u ->
            p.str("keyword").let { k -> k.isEmpty() || listOf("name", "phone", "email", "member_card").any { u.str(it).contains(k, true) } }
        }.let { mapOf("total" to it.size, "items" to it) }
        "v1/crm_user/detail" -> (if (p.str("user_id").isEmpty()) customers.firstOrNull { it["member_card"] == p["member_card"] }
            ?: throw Refusal(51001, "Customer not found") else customer(p.str("user_id"))).let { u ->
            u + ("coupon_count" to userCoupons.count { it["user_id"] == u["user_id"] && it["status"] == "unused" })
        }
        "v1/crm_user/create" -> (p + mapOf("user_id" to id("cu"), "company_id" to data["merchant"].obj()["supplier_id"],
            "shop_id" to c.shopId, "register_time" to System.currentTimeMillis())).toMutableMap().also { customers += it }
        "v1/crm_user/update" -> customer(p.str("user_id")).putAll(p.filterValues { it != null }).let { null }
        "v1/crm_user/check_user_in_shop" -> customer(p.str("user_id")).takeIf { it["shop_id"] == c.shopId }
            ?: throw Refusal(51001, "Customer does not belong to this shop")
        "v1/crm_user/check_coupon/query" -> couponDetail(userCoupons.firstOrNull { it["user_coupon_id"] == p["user_coupon_id"] }
            ?: throw Refusal(51001, "Coupon not found"))
        "marketing/v1/user_coupon/query" -> mapOf("anchor_id" to "", "items" to userCoupons(p, c.shopId).map(::couponDetail))
        "marketing/v1/user_coupon/list" -> userCoupons(p + ("status" to "unused"), c.shopId).map {
            mapOf("id" to it["user_coupon_id"], "coupon" to couponDetail(it)["coupon_info"], "start_time" to it["start_time"], "end_time" to it["end_time"])
        }.let { mapOf("total" to it.size, "items" to it) }
        "marketing/v1/user_coupon/available/count" -> mapOf("count" to userCoupons(p + ("status" to "unused"), c.shopId).size)
        "marketing/v1/user_coupon/send/count" -> mapOf("count" to userCoupons.count { it["user_id"] == p["user_id"] })
        "marketing/v1/user_coupon/visit" -> mapOf("count" to (customer(p.str("user_id"))?.num("visit_count") ?: 0))
        "marketing/v1/user_coupon/send/list" -> mapOf("anchor_id" to "", "items" to data["coupons"].objs().filter { usableIn(it, c.shopId) }.map {
            mapOf("id" to it["coupon_id"], "title" to it["title"], "discount_type" to it["discount_type"], "discount_rule_info" to it["discount_rule"],
                "using_time_rule" to it["using_time_rule"])
        })
        "marketing/v1/user_coupon/issue" -> coupon(p["coupon_id"]).let { cp ->
            // valid for the rule's days, from now or from the next day
            val rule = cp["using_time_rule"].obj()
            val start = System.currentTimeMillis() + if (rule["when_use"] == "next_day") DAY else 0
            (p["user_ids"] as? List<*>).orEmpty().forEach { u ->
                customer(u.toString())
                userCoupons += mutableMapOf("user_coupon_id" to id("uc"), "user_id" to u, "coupon_id" to cp["coupon_id"], "code" to "CP$nextId",
                    "status" to "unused", "start_time" to start, "end_time" to start + rule.num("expired_interval") * DAY)
            }
            null
        }
        "marketing/v1/user_coupon/redeem" -> (userCoupons.firstOrNull { it["user_coupon_id"] == p["id"] } ?: throw Refusal(51001, "Coupon not found")).let { uc ->
            if (uc["status"] != "unused" || uc.num("end_time") < System.currentTimeMillis()) throw Refusal(51002, "Coupon is ${uc["status"]}")
            if (!usableIn(coupon(uc["coupon_id"]), c.shopId)) throw Refusal(51003, "Coupon is not for this shop")
            uc.putAll(mapOf("status" to "used", "used_at" to System.currentTimeMillis(), "used_shop_id" to c.shopId, "operator" to p["operator_user_name"]))
            null
        }
        "marketing/top_up/b/v1/top_up_rule/list" -> topUp["rules"].objs().let { mapOf("total" to it.size, "items" to it) }
        "marketing/top_up/b/v1/create" -> customer(p.str("user_id")).let { u ->
            val amount = topUp["rules"].objs().firstOrNull { it["id"] == p["rule_id"] }?.num("amount") ?: p.num("amount")
            u["wallet"] = u.num("wallet") + amount
            mapOf("user_id" to u["user_id"], "wallet" to u["wallet"])
        }
        else -> if (c.path.startsWith("crm/marketing/top_up/b/v1/top_up_setting/company/")) topUp["setting"] else null
    }
}

/** The shop's delivery platforms, each with its open or closed state. */
private fun StandInStore.platforms(shopId: String) = data["delivery_platforms"].objs().filter { it["shop_id"] == shopId }

private fun StandInStore.onlineOrder(orderId: String) = data["online_orders"].objs().firstOrNull { it["order_id"] == orderId }
    ?: throw Refusal(12001, "Order not found")

/** The shop's online orders matching the list's filters (states, platforms, delivery method, keywords), newest first, as list rows. */
private fun StandInStore.onlineOrders(c: Call) = data["online_orders"].objs().filter { o ->
    val states = c.p["status_list"] as? List<*> ?: emptyList<Any>()
    val platforms = (c.p["platform_list"] as? List<*>).orEmpty() - "all"
    o["shop_id"] == c.shopId && (states.isEmpty() || o["status"] in states) && (platforms.isEmpty() || o["platform"] in platforms) &&
        c.p.str("delivery_method").let { it.isEmpty() || o["delivery_method"] == it } &&
        c.p.str("keywords").let { k -> k.isEmpty() || listOf("order_id", "meal_number", "platform_order_id").any { o.str(it).contains(k) } }
}.sortedByDescending { it.num("order_at") }.map { o ->
    val lines = o["dishes"].objs().map(::priced)
    val amount = lines.sumOf { it.num("total_price") } + o.num("delivery_fee")
    val customer = o["customer"].obj()
    o + mapOf("currency" to data["merchant"].obj()["currency"], "amount_display" to amount, "dishes_quantity" to lines.sumOf { it.num("sale_num") },
        "driver" to "", "flags" to mapOf("is_booking_order" to false), "is_third_party" to (o["platform"] != "online_ordering"),
        "source" to o["platform"], "platform_name" to platformName(o), "fare" to mapOf("amount_display" to amount, "currency" to data["merchant"].obj()["currency"]),
        "customer" to mapOf("name" to customer["name"], "phone" to customer["mobile"]), "times" to times(o), "update_at" to (o["update_at"] ?: o["order_at"]))
}

private fun StandInStore.platformName(o: Obj) =
    data["delivery_platforms"].objs().firstOrNull { it["platform"] == o["platform"] }?.get("platform_name") ?: o["platform"]

private fun times(o: Obj) = mapOf("order_at" to o["order_at"], "paid_at" to o["order_at"], "update_at" to o["update_at"], "ready_at" to o["ready_at"],
    "cancelled_at" to o["cancelled_at"], "completed_at" to o["completed_at"])

/** An online order's detail: its dishes priced from the menu, fare (with the order's tax), customer, payment (with its pay status) and times. */
private fun StandInStore.onlineDetail(o: Obj): Obj {
    val currency = data["merchant"].obj()["currency"]
    val lines = o["dishes"].objs().map(::priced).map {
        mapOf("id" to it["id"], "spu_id" to it["spu_id"], "name" to it["spu_name"], "quantity" to it.num("sale_num").toString(), "remark" to it["remark"],
            "fare" to mapOf("currency" to currency, "price" to it["sale_price"], "item_total" to it["total_price"]))
    }
    val dishes = lines.sumOf { it["fare"].obj().num("item_total") }
    val total = dishes + o.num("delivery_fee")
    return (o + mapOf("platform_name" to platformName(o), "platform_order_id" to o.str("platform_order_id"), "meal_number" to o.str("meal_number"),
        "dishes_item_info" to mapOf("total" to lines.size, "items" to lines), "times" to times(o),
        // the customer as the Customer tab reads them: a delivery's address contact, and the customer's name and phone
        "delivery_address" to o["customer"].takeIf { o["delivery_method"] != "self_pick_up" },
        "crm_user" to o["customer"].obj().let { mapOf("user_id" to it["user_id"], "name" to it["name"], "phone" to it["mobile"]) },
        "fare" to mapOf("total_display" to total, "currency" to currency, "tax" to o.num("tax"), "dishes_total_display" to dishes, "delivery_fee" to o.num("delivery_fee"),
            "tips_amount" to 0),
        "payment" to mapOf("platform" to o["platform"], "amount" to total, "method" to o["payment_method"], "pay_status" to o["pay_status"]))).toMutableMap()
}

/** The shop's PAX terminals: listed for the asking device (a terminal bound to none is offered to every device), added or changed, and removed. */
private fun StandInStore.terminals(c: Call): Any? {
    val terminals = data["terminals"].objs()
    val mine = terminals.filter { t ->
        t["shop_id"] == c.shopId && t["platform"] == c.p["platform"] && c.p.str("terminal_id").let { it.isEmpty() || t["terminal_id"] == it }
    }
    return when (c.last) {
        // the device's own terminals first
        "list" -> mapOf("items" to mine.filter { t -> t.str("pos_id").let { it.isEmpty() || c.p.str("pos_id").isEmpty() || it == c.p["pos_id"] } }
            .sortedBy { it.str("pos_id").isEmpty() })
        "upsert", "add", "update" -> {
            terminals.removeAll(mine.filter { it["terminal_id"] == c.p["terminal_id"] })
            // the terminal's fields, without the screen's own selection and result state
            terminals += c.p.filterKeys { it !in setOf("payModel", "isCheck", "batchResult", "errorResult") }.toMutableMap().apply { put("shop_id", c.shopId) }
            null
        }
        "delete" -> terminals.removeAll(mine.filter { it["terminal_id"] == c.p["terminal_id"] }).let { null }
        else -> null
    }
}

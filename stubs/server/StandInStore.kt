/* Server stand-in (stubs): the back office's work behind the app's calls - logins, shops, settings, menu, tables, orders, checkout, reports, messages, call-service requests and shifts - kept in memory from standin-data.json. */
package server

import java.security.MessageDigest

typealias Obj = MutableMap<String, Any?>

/** A refused call: the envelope carries this code and message instead of data. */
class Refusal(val code: Int, message: String) : Exception(message)

@Suppress("UNCHECKED_CAST")
fun Any?.obj(): Obj = this as? MutableMap<String, Any?> ?: mutableMapOf()

@Suppress("UNCHECKED_CAST")
fun Any?.objs(): MutableList<Obj> = (this as? MutableList<Obj>) ?: mutableListOf()

fun Obj.str(key: String): String = when (val v = this[key]) { null -> ""; is Double -> v.toLong().toString(); else -> v.toString() }

fun Obj.num(key: String): Long = (this[key] as? Number)?.toLong() ?: this[key]?.toString()?.toLongOrNull() ?: 0

/** One call to the stand-in: its method, path and parameters, the signed-in session's account, and the shop it is for. */
class Call(val method: String, val path: String, val p: Obj, val user: Obj?, val shopId: String) {
    val last get() = path.substringAfterLast('/')
}

/** What an area of the back office (a file StandIn<Area>.kt) gives for a call it does not answer: the store answers it. */
object Pass

/**
 * [publish] is told of each order placed, changed or paid in full and each call-service request: the shop, the
 * event type the app's main screen reacts to, the order or record id and the event's custom data.
 */
class StandInStore(internal val data: Obj, internal val publish: (String, String, String, Map<String, Any?>) -> Unit) {
    internal val shops = data["shops"].objs()
    internal val staff = data["staff"].objs()
    internal val tables = data["tables"].objs()
    internal val messages = data["messages"].objs()
    internal val calls = data["call_service"].objs()
    internal val orders = mutableListOf<Obj>()
    internal val payments = mutableListOf<Obj>()
    internal val preCheckouts = mutableMapOf<String, Obj>()
    internal val shifts = data["shifts"].objs()
    internal val saved = mutableMapOf<String, Obj>()
    internal val sessions = mutableMapOf<String, Obj>()
    internal var nextId = 1000

    internal fun id(prefix: String) = prefix + nextId++

    /** The shop a signed-in session works in now, or null for an unknown token. */
    @Synchronized
    fun shopOf(token: String): String? = sessions[token]?.str("shop_id")

    /** The data of the answer to one call ([base] is this stand-in's own address), or null for the empty success envelope. */
    @Synchronized
    fun answer(method: String, path: String, p: Obj, token: String?, base: String): Any? {
        val user = token?.let { sessions[it] }
        // The shop asked for: "shop_id", a query's where filter (where.shop_id.operation[0].values[0]), else the session's.
        val shopId = p.str("shop_id").ifEmpty { (p["where"].obj()["shop_id"].obj()["operation"].objs().firstOrNull()?.get("values") as? List<*>)
            ?.firstOrNull()?.toString().orEmpty() }.ifEmpty { user?.str("shop_id").orEmpty() }
        // The app switches shops on the device alone: a session works in the last of its staff member's shops that a call named.
        if (user != null && shopId in user["shops"] as List<*>) user["shop_id"] = shopId
        val last = path.substringAfterLast('/')
        val call = Call(method, path, p, user, shopId)
        orderAnswers(call).let { if (it !== Pass) return it }
        checkoutAnswers(call).let { if (it !== Pass) return it }
        reportAnswers(call).let { if (it !== Pass) return it }
        crmAnswers(call).let { if (it !== Pass) return it }
        printingAnswers(call).let { if (it !== Pass) return it }
        return when {
            path == "base/config/all/global_version" ->
                data["config"].obj() + ("domains" to mapOf("domain_api_disoo" to "$base/"))
            path == "o2oms/user/v2/login" -> login(p)
            path == "o2oms/user/v2/pin_login" -> pinLogin(p)
            path == "o2oms/user/v2/logout" -> { token?.let { sessions.remove(it) }; null }
            path == "o2oms/user/v2/permission/query" -> mapOf("items" to (user?.get("permissions") ?: emptyList<String>()))
            path == "o2oms/merchant/v2/shop/query" -> userShops(user).filter { p["where"] == null || it["shop_id"] == shopId }.let { mapOf("total" to it.size, "items" to it) }
            path == "o2oms/merchant/v3/shop/detail/query" -> shop(shopId)
            path.startsWith("o2oms/user/v1/shop_list/timezone_info/") -> mapOf("items" to userShops(user).map {
                mapOf("shop_id" to it["shop_id"], "shop_name" to it["name"], "timezone_setting" to timezone(it))
            })
            path.startsWith("o2oms/user/v2/account/shop_accounts/") -> mapOf("items" to staff.filter { last in it["shops"] as List<*> }.map(::account))
            path.startsWith("orderpin/merchant_operation/v1/operate_setting/store_info/") -> shop(last).let {
                mapOf("shop_id" to last, "shop_name" to it["name"], "store_code" to it["store_code"], "country" to it["country"],
                    "is_change_tz" to false, "timezone" to timezone(it))
            }
            path.endsWith("/dishes/all") -> menu(shopId)
            path == "orderpin/table/v2/table/in_store" -> tablesOf(shopId).filter { t ->
                p.str("table_num").let { it.isEmpty() || t["table_num"].toString().contains(it) } &&
                    (p["status"] as? List<*>).let { it.isNullOrEmpty() || t["status"] in it } &&
                    (p["group_ids"] as? List<*>).let { it.isNullOrEmpty() || t["group_id"] in it }
            }.let { if (p["sort_by_status"] == true) it.sortedBy { t -> listOf("to_confirm", "to_pay", "empty").indexOf(t["status"]) } else it }
                .let { mapOf("total" to it.size, "items" to paged(it, p)) }
            path == "o2oms/dishes_table/v2/simple_info/query_all_empty" ->
                tablesOf(shopId).filter { it["status"] == "empty" }.let { mapOf("total" to it.size, "items" to it) }
            path.endsWith("/pos/create") -> create(p, shopId, user)
            path.endsWith("/pos/add_dishes") -> order(p.str("order_id")).let { addDishes(it, p["dishes_items"].objs()); changed(it) }
            path == "orderpin/order/b/v4/order/processing/list" -> ongoing(shopId)
            path == "orderpin/order/b/v4/order/processing/count" -> counts(shopId)
            path == "orderpin/order/b/v3/order/history/list" || path == "o2oms/dishes_order/b/v2/parent_order/query" -> listOrders(shopId, p)
            path.startsWith("orderpin/order/b/") && path.contains("/detail/") -> detail(order(last))
            path == "orderpin/order/b/v3/order/cancel" -> order(p.str("order_id")).let { close(it, "CANCELLED", user); mapOf("food_back_record_id" to id("fb")) }
            path == "orderpin/order/b/v1/refund_order" || path == "orderpin/order/b/v2/bill/refund" ->
                order(p.str("order_id")).let { it["refund_total"] = it.num("paid_total"); close(it, "REFUNDED", user); null }
            path == "o2oms/dishes_order/v2/food_back" -> refundDishes(order(p.str("order_id").ifEmpty { p.str("sub_order_id") }), p["dishes_items"].objs())
            path == "o2oms/dishes_order/v2/table/change" -> order(p.str("order_id")).let {
                setTable(it, p.str("target_table_id").ifEmpty { p.str("new_table_id") }.ifEmpty { p.str("table_id") }); changed(it); mapOf("order_id" to it["order_id"], "target_table_order_id" to it["order_id"])
            }
            path == "orderpin/order/b/v3/order/dishes/transfer_to_other_table" || path == "orderpin/order/b/v3/order/dishes/batch_move" -> moveDishes(p, user)
            path == "orderpin/order/b/v3/order/update_number_of_diners" ->
                order(p.str("order_id")).let { it["number_of_diners"] = p.num("number_of_diners"); changed(it); null }
            path == "orderpin/order/b/v1/backoffice/transaction/query/list" ->
                payments.filter { it["shop_id"] == shopId }.reversed().let { mapOf("total" to it.size, "items" to it) }
            path == "orderpin/printer/v1/config/get" -> setting("currency_symbol_print_setting", shopId)
            path.endsWith("/print_content/query") -> printContent(order(p.str("order_id")))
            method == "POST" && last in setOf("update", "upsert", "upload", "save") -> run {
                saved.getOrPut(path.substringBeforeLast('/').substringAfterLast('/') + "@" + shopId) { mutableMapOf() }.putAll(p)
                null
            }
            method == "GET" && shops.any { it["shop_id"] == last } -> setting(path.substringBeforeLast('/').substringAfterLast('/'), last)
            else -> null
        }
    }

    internal fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    internal fun login(p: Obj): Obj {
        val user = staff.firstOrNull { it["username"] == p.str("username") && it["deleted"] != true } ?: throw Refusal(15016, "Account does not exist")
        if (passwordOf(user) != p.str("password")) throw Refusal(15001, "Incorrect account or password")
        return session(user, (user["shops"] as List<*>).first().toString())
    }

    internal fun pinLogin(p: Obj): Obj {
        val shopId = p.str("shop_id")
        val user = staff.firstOrNull { it["pin_code"] == p.str("pin_code") && shopId in it["shops"] as List<*> && it["deleted"] != true }
            ?: throw Refusal(15013, "Invalid PIN code")
        return session(user, shopId)
    }

    internal fun session(user: Obj, shopId: String): Obj {
        val token = id("token-")
        sessions[token] = (user + ("shop_id" to shopId)).toMutableMap()
        val shop = shop(shopId)
        val merchant = data["merchant"].obj()
        return mutableMapOf("token" to token, "shop_support_pin_code_login" to true, "data" to mapOf(
            "user_id" to user["user_id"], "username" to user["username"], "nickname" to user["nickname"], "role" to user["role"],
            "permissions" to user["permissions"], "pin_code" to user["pin_code"], "supplier_id" to merchant["supplier_id"],
            "shop_id" to shopId, "shop_name" to shop["name"], "country" to merchant["country"], "shop_source" to "pos"))
    }

    internal fun shop(shopId: String): Obj {
        val shop = shops.firstOrNull { it["shop_id"] == shopId } ?: throw Refusal(10004, "Shop not found")
        val m = data["merchant"].obj()
        return (m + shop + mapOf("supplier_name" to m["name"], "status" to "open")).toMutableMap()
    }

    internal fun userShops(user: Obj?) = shops.filter { user == null || it["shop_id"] in staffOf(user.str("user_id"))["shops"] as List<*> }
        .map { shop(it.str("shop_id")) }

    internal fun staffOf(userId: String) = staff.first { it["user_id"] == userId }

    internal fun account(user: Obj) = mapOf("account" to user["username"], "nickname" to user["nickname"], "user_id" to user["user_id"],
        "roles" to listOf(user["role"]))

    internal fun timezone(shop: Obj) = mapOf("timezone" to shop["timezone"], "desc" to shop["timezone"], "offset" to "")

    /** A setting of the data file, with the shop's own values of it (its "settings") and those stored since over it. */
    internal fun setting(key: String, shopId: String): Any? {
        val stored = data["settings"].obj()[key] ?: saved["$key@$shopId"] ?: return null
        return stored.obj() + shops.firstOrNull { it["shop_id"] == shopId }?.get("settings").obj()[key].obj() + (saved["$key@$shopId"] ?: emptyMap())
    }

    internal fun menu(shopId: String): Obj {
        val currency = data["merchant"].obj()["currency"]
        val items = data["menu"].objs().map { c ->
            mapOf("shop_id" to shopId, "category_id" to c["category_id"], "name" to c["name"], "dishes_list" to c["dishes"].objs().map { d ->
                val skus = d["skus"].objs()
                mapOf("shop_id" to shopId, "id" to d["id"], "name" to d["name"], "dishes_code" to d["dishes_code"], "currency" to currency,
                    "description" to "", "img" to "", "category_id" to listOf(c["category_id"]),
                    "category_list" to listOf(mapOf("id" to c["category_id"], "name" to c["name"])),
                    "spec_type" to if (skus.size > 1) "multi" else "single", "stock_status" to "in_stock", "is_open_price" to (d["is_open_price"] == true),
                    "is_weight_dishes" to false, "weight_unit" to "", "product_type" to 0, "sale_price_display" to skus.map { it["price"] },
                    "sku_list" to skus.mapIndexed { i, s ->
                        mapOf("id" to s["id"], "currency" to currency, "sale_price" to s["price"], "price_after_tax" to s["price"],
                            "price_pre_tax" to s["price"], "stock_status" to "in_stock", "spec" to mapOf("id" to s["id"], "name" to s["name"], "is_default" to (i == 0)))
                    },
                    "extra_option_list" to d["options"].objs().map { o ->
                        mapOf("id" to o["id"], "name" to o["name"], "stock_status" to "in_stock", "choose_limit" to mapOf("min_choose" to 0, "max_choose" to o["values"].objs().size),
                            "values" to o["values"].objs().map { v ->
                                mapOf("id" to v["id"], "name" to v["name"], "currency" to currency, "sale_price" to v["price"], "price_after_tax" to v["price"],
                                    "price_pre_tax" to v["price"], "stock_status" to "in_stock")
                            })
                    },
                    "extra_needing_list" to emptyList<Any>())
            })
        }
        return mutableMapOf("total" to items.size, "items" to items)
    }

    internal fun tablesOf(shopId: String) = tables.filter { it["shop_id"] == shopId }.map { t ->
        val open = orders.filter { it["table_id"] == t["table_id"] && it["status"] == "UNPAID" }
        // A table whose order is paid stays taken, with no open order (the list offers to release it), until it is released.
        val done = orders.any { it["table_id"] == t["table_id"] && it["status"] == "PAID" && it["table_released"] != true }
        // A table with a guest's order waiting for staff to confirm it reads "to_confirm".
        (t + mapOf("status" to if (open.any { subStatus(it) == "UNCONFIRMED" }) "to_confirm" else if (open.isEmpty() && !done) "empty" else "to_pay", "order_ids" to open.map { it["order_id"] },
            "table_order_amount" to open.sumOf { it.num("total_price") }, "unpaid_amount" to open.sumOf { unpaid(it) },
            "dishes_num" to open.sumOf { dishesNum(it) }, "number_of_diners" to open.sumOf { it.num("number_of_diners") },
            "use_duration" to (open.minOfOrNull { it.num("create_at") }?.let { (System.currentTimeMillis() - it) / 60000 } ?: 0L),
            "is_urge" to false, "isTableGroup" to false)).toMutableMap()
    }

    /** A dish line priced from the menu: the sku's price plus the chosen option values'. */
    internal fun priced(item: Obj): Obj {
        val (dish, sku) = data["menu"].objs().flatMap { it["dishes"].objs() }.flatMap { d -> d["skus"].objs().map { d to it } }
            .firstOrNull { it.second["id"] == item["sku_id"] } ?: throw Refusal(12015, "Dish not on the menu: ${item["sku_id"]}")
        val values = dish["options"].objs().flatMap { it["values"].objs() }
        val chosen = item["extra_option_list"].objs().flatMap { it["value_ids"] as? List<*> ?: emptyList<Any>() }.map { v -> values.first { it["id"] == v } }
        // An open-price dish is sold at the price sent with it.
        val price = (if (dish["is_open_price"] == true) item.num("open_price") else sku.num("price")) + chosen.sumOf { it.num("price") }
        val quantity = item.num("quantity")
        return mutableMapOf("id" to item.str("item_id").ifEmpty { id("i") }, "spu_id" to dish["id"], "sku_id" to sku["id"], "spu_name" to dish["name"],
            "sale_num" to quantity, "sale_price" to price, "item_sale_price" to price, "total_price" to price * quantity, "status" to "normal",
            "currency" to data["merchant"].obj()["currency"], "sku_attributes" to listOf(mapOf("id" to sku["id"], "name" to "spec", "value" to sku["name"])),
            "extra_options" to chosen.map { mapOf("id" to it["id"], "name" to it["name"], "values" to listOf(mapOf("id" to it["id"], "value" to it["name"]))) },
            "remark" to item["remark"], "seat_number" to item["seat_number"], "is_open_price" to (dish["is_open_price"] == true),
            // The size (of a dish sold in several) and the chosen add-ons by option group, as the order detail's lines read them.
            "spec" to mapOf("id" to sku["id"], "name" to sku["name"]).takeIf { dish["skus"].objs().size > 1 },
            "extra_option_list" to dish["options"].objs().mapNotNull { o -> o["values"].objs().filter { it in chosen }.takeIf { it.isNotEmpty() }?.let { vs ->
                mapOf("id" to o["id"], "name" to o["name"], "values" to vs.map { mapOf("id" to it["id"], "name" to it["name"], "sale_price" to it["price"], "quantity" to 1) })
            } })
    }

    internal fun create(p: Obj, shopId: String, user: Obj?): Obj {
        shop(shopId)
        val now = System.currentTimeMillis()
        val order = mutableMapOf<String, Any?>("order_id" to id("o"), "sub_order_id" to id("so"), "shop_id" to shopId, "type" to p.str("type"),
            "order_type" to p.str("type"), "status" to "UNPAID", "create_at" to now, "update_at" to now, "remark" to p["remark"],
            "pick_up_code" to (p["custom_pick_up_code"] ?: p["third_party_delivery"].obj()["pick_up_code"]), "delivery_platform" to p["third_party_delivery"].obj()["platform"],
            "number_of_diners" to p["number_of_diners"], "order_by" to user?.get("nickname"), "employee_id" to user?.get("user_id"),
            "origin" to "pos", "source" to if (user != null) "merchant" else "e-menu", "currency" to data["merchant"].obj()["currency"], "dishes_items" to mutableListOf<Obj>(), "paid_total" to 0L)
        setTable(order, p.str("table_id"))
        // A guest's order (from a table's QR menu, placed with no staff session) waits for staff to confirm it.
        if (user == null) order["sub_status"] = "UNCONFIRMED"
        addDishes(order, p["dishes_items"].objs())
        orders += order
        publish(shopId, "OrderPin:NewOrder:DineIn", order.str("order_id"), mapOf("table_id" to order["table_id"].text(), "new_order_table_id" to ""))
        return mutableMapOf("order_id" to order["order_id"], "sub_order_id" to order["sub_order_id"], "failed_dishes_items" to emptyList<Any>(), "is_online_synorio" to false)
    }

    internal fun Any?.text() = this?.toString() ?: ""

    internal fun order(orderId: String) = orders.firstOrNull { it["order_id"] == orderId || it["sub_order_id"] == orderId }
        ?: throw Refusal(12001, "Order not found")

    internal fun addDishes(order: Obj, items: List<Obj>) {
        order["dishes_items"].objs().addAll(items.map(::priced))
        total(order)
    }

    internal fun total(order: Obj) {
        order["total_price"] = order["dishes_items"].objs().filter { it["status"] == "normal" }.sumOf { it.num("total_price") }
        order["update_at"] = System.currentTimeMillis()
    }

    internal fun dishesNum(order: Obj) = order["dishes_items"].objs().filter { it["status"] == "normal" }.sumOf { it.num("sale_num") }

    /** What the order comes to: the dishes and service fee, less the order discounts taken at checkout. */
    internal fun payable(order: Obj) = order.num("total_price") + serviceFee(order, order.num("total_price")) - order.num("discount_total")

    /** What is left to pay: the order's payable less what was paid. */
    internal fun unpaid(order: Obj) = (payable(order) - order.num("paid_total")).coerceAtLeast(0)

    /** The shop's service fee rate in percent (its "service_fee_rate"), or null for a shop without one. */
    internal fun serviceRate(order: Obj): String? = shops.firstOrNull { it["shop_id"] == order["shop_id"] }?.get("service_fee_rate")?.toString()

    /** The service fee on a dish total: the shop's rate of it, rounded to the minor unit. */
    internal fun serviceFee(order: Obj, dishes: Long): Long = serviceRate(order)?.toDoubleOrNull()?.let { Math.round(dishes * it / 100) } ?: 0L

    /** What the dishes of one seat come to. */
    internal fun seatTotal(order: Obj, seat: String) =
        order["dishes_items"].objs().filter { it["status"] == "normal" && it.str("seat_number") == seat }.sumOf { it.num("total_price") }

    internal fun setTable(order: Obj, tableId: String) {
        val table = tables.firstOrNull { it["table_id"] == tableId }
        order["table_id"] = table?.get("table_id")
        order["table_num"] = table?.get("table_num")
        order["is_table_order"] = table != null
    }

    internal fun changed(order: Obj): Obj {
        order["update_at"] = System.currentTimeMillis()
        publish(order.str("shop_id"), "OrderPin:Order:Update", order.str("order_id"), mapOf("table_id" to order["table_id"].text(), "new_order_table_id" to ""))
        return mutableMapOf("order_id" to order["order_id"], "sub_order_id" to order["sub_order_id"], "failed_dishes_items" to emptyList<Any>())
    }

    internal fun close(order: Obj, status: String, user: Obj?) {
        if (order["status"] != "UNPAID" && status != "REFUNDED") throw Refusal(12003, "Order is already ${order["status"]}")
        order["status"] = status
        order["closed_by"] = user?.get("nickname")
        order["closed_at"] = System.currentTimeMillis()
        changed(order)
    }

    internal fun summary(order: Obj) = mapOf("order_id" to order["order_id"], "sub_order_id" to order["sub_order_id"], "shop_id" to order["shop_id"],
        "order_type" to order["type"], "status" to order["status"], "create_at" to order["create_at"], "update_at" to order["update_at"],
        "duration" to (System.currentTimeMillis() - order.num("create_at")) / 60000, "is_table_order" to order["is_table_order"], "table_id" to order["table_id"],
        "table_num" to order["table_num"], "pick_up_code" to order["pick_up_code"], "delivery_platform" to order["delivery_platform"], "number_of_diners" to order["number_of_diners"],
        "dishes_num" to dishesNum(order), "total_price" to payable(order), "unpaid_amount" to unpaid(order), "currency" to order["currency"],
        "order_by" to order["order_by"], "origin" to "pos", "is_urge" to (order["is_urge"] == true), "pay_time" to order["closed_at"],
        "pay_channels" to payments.filter { it["order_id"] == order["order_id"] }.map { it["pay_channel"] }.distinct())

    internal fun ongoing(shopId: String): Obj {
        val items = orders.filter { it["shop_id"] == shopId && it["status"] == "UNPAID" }.reversed().map(::summary)
        return mutableMapOf("total" to items.size, "items" to items, "is_open_ivu" to false, "ivu_number_count" to 0,
            "handle_order_count" to items.size, "timeout_order_count" to 0)
    }

    internal fun counts(shopId: String): Obj {
        val types = orders.filter { it["shop_id"] == shopId && it["status"] == "UNPAID" }.groupingBy { it.str("type") }.eachCount()
        return mutableMapOf("dine_in" to (types["in-store"] ?: 0) + (types["dine_in"] ?: 0), "take_away" to (types["take-away"] ?: 0) + (types["take_away"] ?: 0),
            "pick_up" to (types["self_pick_up"] ?: 0) + (types["pick_up"] ?: 0), "delivery" to (types["self_delivery"] ?: 0) + (types["delivery"] ?: 0))
    }

    /**
     * The shop's orders in the asked [state]s ("statuses" or "status_list"; all but unpaid ones when none is asked), of the asked
     * "order_types" and "sources" and pay method, newest first. An order here is paid at the counter: "offline", as its detail says.
     */
    internal fun listOrders(shopId: String, p: Obj, state: (Obj) -> Any? = { it["status"] }): Obj {
        val statuses = (p["statuses"] ?: p["status_list"]) as? List<*> ?: listOfNotNull(p["status"]?.toString()?.takeIf { it.isNotEmpty() })
        val keyword = p.str("keyword").ifEmpty { p.str("keywords") }
        val types = p["order_types"] as? List<*>
        val sources = p["sources"] as? List<*>
        val items = orders.filter { o ->
            o["shop_id"] == shopId && (if (statuses.isEmpty()) state(o) != "UNPAID" else state(o) in statuses) &&
                (keyword.isEmpty() || listOf("order_id", "table_num", "pick_up_code").any { o.str(it).contains(keyword) }) &&
                (types.isNullOrEmpty() || o["type"] in types) && (sources.isNullOrEmpty() || o["source"] in sources) &&
                p.str("payment_method").let { it.isEmpty() || it == "offline" }
        }.reversed()
        return mutableMapOf("total" to items.size, "items" to paged(items, p).map { summary(it) + ("status" to state(it)) })
    }

    internal fun detail(order: Obj): Obj {
        val dishes = order["dishes_items"].objs()
        val table = tables.firstOrNull { it["table_id"] == order["table_id"] }
        val paid = payments.filter { it["order_id"] == order["order_id"] }
        // The dish lines as the app's order detail reads them: quantity and fare.
        val lines = dishes.map { it + mapOf("quantity" to it["sale_num"], "fare" to mapOf("item_sale_price" to it["sale_price"],
            "sale_price" to it["sale_price"], "sub_total" to it["total_price"], "currency" to it["currency"])) }
        val fee = serviceFee(order, order.num("total_price"))
        // The dish discounts the payments took, each its own row; the fare's discount_total is the order discount alone.
        val specials = paid.flatMap { it["special_discounts"].objs() }
        val fareV2 = setting("operate_setting", order.str("shop_id")).obj()["feature_setting"].obj()["fare_v2"] == true
        // An open order's sub-order is a confirmed one (the app takes the dishes of confirmed sub-orders as the order's), but a guest's waiting one.
        val sub = mapOf("id" to order["sub_order_id"], "parent_order_id" to order["order_id"],
            "status" to subStatus(order), "type" to order["type"],
            "create_at" to order["create_at"], "remark" to order["remark"], "pick_up_code" to order["pick_up_code"], "shop_id" to order["shop_id"], "origin" to order["source"],
            "table_num" to order["table_num"].text(), "is_table_order" to order["is_table_order"], "is_urge" to (order["is_urge"] == true),
            "dishes_items" to lines, "dishes_item_info" to mapOf("items" to lines))
        return (summary(order) + mapOf("id" to order["order_id"], "type" to order["type"], "remark" to order["remark"],
            "table" to table?.let { mapOf("table_id" to it["table_id"], "table_num" to it["table_num"], "table_group_id" to it["group_id"],
                "table_group_name" to it["group_name"], "table_status" to if (order["status"] == "UNPAID") "in_use" else "idle") },
            "fare" to mapOf("currency" to order["currency"], "dishes_total" to order["total_price"], "dishes_origin_total" to order["total_price"],
                "order_total" to payable(order), "receivable_total" to payable(order), "pay_in_total" to order["paid_total"], "package_fee" to order.num("package_fee"),
                "unpaid_total" to unpaid(order), "refund_total" to order.num("refund_total"), "discount_total" to order.num("discount_total") - specials.sumOf { it.num("amount") },
                "special_discount_list" to specials, "additional_cost_total" to 0, "delivery_fee" to 0,
                "service_fee" to mapOf("amount" to fee, "cal_method" to serviceRate(order)?.let { mapOf("taken_type" to "percentage", "value" to it) }),
                "version" to if (fareV2) "v2" else null),
            // The payments of the order as its pay records (a seat checkout's with its seat; each with its temporary charges), and the unpaid service fee.
            "payment" to mapOf("payment_method" to "offline", "offline_payment" to mapOf(
                "checkout_method" to paid.lastOrNull()?.get("checkout_method"), "paid_amount" to order.num("paid_total"), "unpaid_amount" to unpaid(order),
                // What is paid so far (0 while unpaid, the paid part after a split, a paid order's total), the dishes its payments
                // paid, whether a batch settlement covers a payment, and what each payment's channel took.
                "payable_amount" to order.num("paid_total"), "is_settled" to paid.any { it["settled"] == true },
                "dishes_paid_amount" to paid.flatMap { paymentDishes(order, it) }.distinctBy { it["id"] }.sumOf { it.num("total_price") },
                "pay_amount_infos" to paid.map { mapOf("amount" to it["amount"], "pay_channel" to it["pay_channel"]) },
                "unpaid_service_fee" to serviceRate(order)?.let {
                    mapOf("amount" to fee - paid.sumOf { p -> p.num("service_fee") }, "cal_method" to mapOf("taken_type" to "percentage", "value" to it))
                },
                "pay_records" to paid.map { mapOf("checkout_record_id" to it["id"], "seat_number" to it["seat_number"], "paid_amount" to it["amount"],
                    "payable_amount" to it["amount"], "pay_at" to it["create_at"], "cashier_name" to it["cashier"],
                    "dishes_paid_amount" to paymentDishes(order, it).sumOf { d -> d.num("total_price") },
                    "dishes_total_excl_tax" to it["dishes_total"], "paid_service_fee" to it["service_fee"]?.let { f -> mapOf("amount" to f) },
                    "pay_amount_infos" to listOf(mapOf("amount" to it["amount"], "pay_channel" to it["pay_channel"])),
                    "temporary_charge_list" to checkoutRecord(order, it)["temporary_charge_list"]) })),
            "flag" to mapOf("is_paid" to (order["status"] == "PAID"), "is_table_order" to order["is_table_order"], "is_split_checkout" to (paid.size > 1 || paid.isNotEmpty() && order["status"] == "UNPAID"),
                "is_urge" to (order["is_urge"] == true), "is_commented" to false, "is_ongoing_mix_paid" to false, "enable_refund" to (order["status"] == "PAID")),
            "sub_order_list" to listOf(sub), "sub_orders" to listOf(sub), "quantity" to mapOf("number_of_diners" to order["number_of_diners"]),
            // The table detail's confirmed (history) and to-be-confirmed (new) sub-orders.
            "his_sub_orders" to listOf(sub).filter { it["status"] != "UNCONFIRMED" }, "new_sub_orders" to listOf(sub).filter { it["status"] == "UNCONFIRMED" }, "employee" to mapOf("user_id" to order["employee_id"], "name" to order["order_by"], "remark" to order["remark"]),
            "bill_list" to paid.map { mapOf("bill_id" to it["id"], "checkout_record_id" to it["id"], "total" to it["amount"], "time_at" to it["create_at"],
                "operator" to it["cashier"], "dishes_list" to dishes, "transaction_list" to listOf(it)) },
            "cancel_info" to order["closed_by"]?.takeIf { order["status"] == "CANCELLED" }?.let { mapOf("canceler" to it, "cancelled_at" to order["closed_at"]) },
            "times" to mapOf("create_at" to order["create_at"], "update_at" to order["update_at"]), "tips" to orderTips(order))).toMutableMap()
    }

    /**
     * An order's print data: its fields in one section (the dishes' total, the service fee of a shop that charges one, and
     * the payable: dishes and fee less the order discounts), and its dishes (each with its size and add-ons) and payments
     * as the lists a receipt template's modules loop over.
     */
    internal fun printContent(order: Obj): Obj = mutableMapOf(
        "order" to mapOf("order_no" to order["order_id"], "table_number" to order["table_num"].text(), "remark" to order["remark"].text(),
            "order_by" to order["order_by"].text(), "currency" to printSymbol(order.str("shop_id")), "total" to money(order.num("total_price")),
            "service_fee" to serviceRate(order)?.let { money(serviceFee(order, order.num("total_price"))) }.text(),
            "payable" to money(payable(order))),
        "dishes_items" to order["dishes_items"].objs().filter { it["status"] == "normal" }.map {
            mapOf("main" to mapOf("spu_id" to it["spu_id"], "name" to it["spu_name"], "quantity" to it.num("sale_num").toString(),
                "price" to money(it.num("total_price")), "remark" to it["remark"].text(), "spec" to it["spec"].obj()["name"].text(),
                "add_ons" to it["extra_option_list"].objs().flatMap { o -> o["values"].objs().map { v -> v["name"] } }.joinToString(", ")))
        },
        "payments" to payments.filter { it["order_id"] == order["order_id"] }.map { mapOf("pay_channel" to it["pay_channel"], "amount" to money(it.num("amount"))) })

    internal fun money(cents: Long) = "%d.%02d".format(cents / 100, cents % 100)

    /** The currency a receipt prints: the shop's custom symbol while it is set to print, else none (as the app's report print reads it). */
    internal fun printSymbol(shopId: String) = setting("currency_symbol_print_setting", shopId).obj()
        .let { if (it["is_print"] == true) it["custom_symbol"].text() else "" }

    internal fun refundDishes(order: Obj, items: List<Obj>): Obj {
        val lines = order["dishes_items"].objs()
        items.forEach { r ->
            val line = lines.first { it["id"] == r.str("id").ifEmpty { r.str("item_id") } && it["status"] == "normal" }
            val num = r.num("num").takeIf { it > 0 } ?: line.num("sale_num")
            line["sale_num"] = line.num("sale_num") - num
            line["total_price"] = line.num("sale_num") * line.num("sale_price")
            lines += (line + mapOf("id" to id("i"), "sale_num" to num, "total_price" to num * line.num("sale_price"), "status" to "food_back")).toMutableMap()
            if (line.num("sale_num") == 0L) lines.remove(line)
        }
        total(order)
        changed(order)
        return mutableMapOf("food_back_record_id" to id("fb"))
    }

    /**
     * Moves the given dish lines (or all of them) to the order open on the target table, or to a new order there; with only a
     * target seat, the lines (the sent quantity of each) move to that seat of their order.
     */
    internal fun moveDishes(p: Obj, user: Obj?): Any? {
        val from = order(p.str("order_id").ifEmpty { p.str("source_order_id") })
        val lines = from["dishes_items"].objs()
        val seat = p.str("target_seat_number")
        if (seat.isNotEmpty() && p.str("target_table_id").isEmpty() && p.str("target_order_id").isEmpty()) {
            p["dishes_items"].objs().forEach { m ->
                val line = lines.first { it["id"] == m.str("dishes_item_id") && it["status"] == "normal" }
                val num = m.num("quantity").takeIf { it in 1 until line.num("sale_num") }
                if (num == null) line["seat_number"] = seat else {
                    line["sale_num"] = line.num("sale_num") - num
                    line["total_price"] = line.num("sale_num") * line.num("sale_price")
                    lines += (line + mapOf("id" to id("i"), "sale_num" to num, "total_price" to num * line.num("sale_price"), "seat_number" to seat)).toMutableMap()
                }
            }
            changed(from)
            return null
        }
        val target = p.str("target_order_id").takeIf { it.isNotEmpty() }?.let(::order)
            ?: p.str("target_table_id").ifEmpty { p.str("table_id") }.let { tableId ->
                orders.firstOrNull { it["table_id"] == tableId && it["status"] == "UNPAID" } ?: create(
                    mutableMapOf("table_id" to tableId, "type" to from["type"]), from.str("shop_id"), user).let { order(it.str("order_id")) }
            }
        val ids = (p["item_ids"] as? List<*>) ?: p["dishes_items"].objs().map { it.str("id").ifEmpty { it.str("item_id") }.ifEmpty { it.str("dishes_item_id") } }
        val moving = lines.filter { ids.isEmpty() || it["id"] in ids }
        lines.removeAll(moving)
        target["dishes_items"].objs().addAll(moving)
        total(from); total(target)
        if (from["dishes_items"].objs().isEmpty()) close(from, "CANCELLED", user) else changed(from)
        changed(target)
        return null
    }
}

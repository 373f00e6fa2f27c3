/* Server stand-in (stubs): the back office's answers for reports, password change, messages and shop plans, from the store's data. */
package server

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** The data of the answer to [c], or [Pass] for a call of another area. */
internal fun StandInStore.reportAnswers(c: Call): Any? = when {
    c.path == "o2oms/user/v2/account/pwd/validate" ->
        if (c.user != null && passwordOf(staffOf(c.user.str("user_id"))) == c.p.str("password")) null else throw Refusal(15001, "Incorrect password")
    // The old password (its MD5, as login checks it) must match; the new one is what login checks from then on.
    c.path == "ums/user/v2/password/update" -> staffOf(c.user?.str("user_id").orEmpty()).let {
        if (passwordOf(it) != c.p.str("old_password")) throw Refusal(13012, "Old password incorrect")
        it["password_md5"] = c.p.str("new_password")
        null
    }
    c.path == "message_center/v1/user_message/query" -> messages.sortedByDescending { it.num("update_at") }.let { all ->
        val size = c.p.num("page_size").toInt().takeIf { it > 0 } ?: all.size
        mapOf("total" to all.size, "items" to all.drop((c.p.num("page_index").toInt().coerceAtLeast(1) - 1) * size).take(size))
    }
    // With no message ids (the message centre's mark-all-read) every message the user's list holds is read.
    c.path == "message_center/v1/read" -> run {
        val ids = listOfNotNull(c.p["msg_id"]) + (c.p["msg_ids"] as? List<*>).orEmpty()
        messages.filter { ids.isEmpty() || it["msg_id"] in ids }.forEach { it["read"] = true }
        null
    }
    c.path == "message_center/v1/refresh_user_device" -> { c.user?.put("device_token", c.p["device_token"]); null }
    // Account deletion: the signed-in staff member is marked deleted (login then refuses it) and their sessions end.
    c.path == "o2oms/user/v2/cancel" -> c.user?.str("user_id").let { id ->
        staffOf(id.orEmpty())["deleted"] = true
        sessions.values.removeIf { it["user_id"] == id }
        null
    }
    // The merchant's shops with their time zones and shop settings (the report's shop list, the web pages' user info).
    c.path == "o2oms/merchant/v2/shop_setting_list/query" -> mapOf("items" to shops.filter { data["merchant"].obj()["supplier_id"] == c.p["supplier_id"] }
        .map { s -> setting("shop_setting", s.str("shop_id")).obj() + mapOf("shop_id" to s["shop_id"], "name" to s["name"], "timezone_setting" to timezone(s)) })
    // Each shop's plan from the data file, with the stand-in's clock and its status from its expiry (no subscription is paid).
    c.path == "sms/mpms/v1/shop_version/list" -> mapOf("items" to shops.filter { c.p.str("shop_id").let { s -> s.isEmpty() || it["shop_id"] == s } }
        .mapNotNull { s -> s["plan"]?.obj()?.let { it + mapOf("shop_id" to s["shop_id"], "system_at" to System.currentTimeMillis(),
            "status" to if (it.num("expire_at") <= System.currentTimeMillis()) "expired" else "active") } })
    // The plans' renewal prices of the data file that apply in the merchant's country.
    c.path == "sms/mpms/v1/global_version/price/query" -> data["plan_prices"].obj().let { prices ->
        prices + ("product_price_list" to prices["product_price_list"].objs().filter {
            it["is_applicable_global"] == true || it["applicable_country"] == data["merchant"].obj()["country"] })
    }
    c.path == "orderpin/report/v1/push_config/update" -> (c.p["config"]?.obj() ?: c.p).let { config ->
        saved.getOrPut("push_config@" + config.str("shop_id").ifEmpty { c.shopId }) { mutableMapOf() }.apply { putAll(config) }
    }
    // A report (or attendance) e-mail asked for: the request is kept as the shop's last one of its kind.
    c.path == "orderpin/report/v1/report/push" || c.path == "orderpin/report/v2/attendance/email" ->
        saved.getOrPut(c.path.split('/')[3] + "_email@" + c.shopId) { mutableMapOf() }.apply { putAll(c.p) }
    c.path.startsWith("orderpin/report/v1/push_config/") -> (saved["push_config@${c.last}"] ?: mutableMapOf()).let {
        it + mapOf("shop_id" to c.last, "email" to it["email_send_settings"].objs().flatMap { s -> s["emails"] as? List<*> ?: emptyList<Any>() }.firstOrNull())
    }
    // The business-day start the asked shops share (none when they differ: the day starts at midnight).
    c.path == "orderpin/merchant_operation/v1/report_setting/uniform_cycle_time" -> (c.p["shop_id_list"] as? List<*> ?: listOf(c.shopId))
        .map { setting("report_setting", it.toString()).obj()["cycle_time"] }.distinct().let { mapOf("cycle_time" to it.singleOrNull()) }
    c.path.startsWith("orderpin/report/") || c.path.startsWith("orderpin/delivery/v2/report/") ||
        c.path.startsWith("o2oms/merchant/v2/shop_statistics/") -> salesReport(c)
    else -> Pass
}

/** The account's password as login checks it: the MD5 of a changed one, else of the data file's. */
internal fun StandInStore.passwordOf(user: Obj) = user.str("password_md5").ifEmpty { md5(user.str("password")) }

private val onlineTypes = setOf("delivery", "self_delivery", "pick_up", "self_pick_up")

/** A report of the call's kind, from the orders of its shops (shop_id_list, shop_ids or shop_id) in its time range. */
private fun StandInStore.salesReport(c: Call): Any? {
    val shopIds = ((c.p["shop_id_list"] ?: c.p["shop_ids"]) as? List<*>)?.map { it.toString() }?.takeIf { it.isNotEmpty() } ?: listOf(c.shopId)
    val start = c.p.num("start_time")
    val end = c.p.num("end_time").takeIf { it > 0 } ?: Long.MAX_VALUE
    val online = c.path.startsWith("orderpin/delivery/")
    val kind = c.p.str("order_type")
    val mine = orders.filter { it["shop_id"] in shopIds && (it["type"] in onlineTypes) == online && (kind.isEmpty() || it["type"] == kind) }
    val closed = mine.filter { it["status"] != "UNPAID" && it.num("closed_at") in start..end }
    val currency = data["merchant"].obj()["currency"]
    return when {
        c.path.endsWith("/ongoing/summary") -> mine.filter { it["status"] == "UNPAID" && it.num("create_at") in start..end }.let { open ->
            mapOf("currency" to currency, "unpaid_amount" to open.sumOf { unpaid(it) }, "unpaid_order_quantity" to open.size,
                "split_paid_amount" to open.sumOf { it.num("paid_total") })
        }
        c.path.endsWith("/completed/summary") -> sold(closed) + ("store_details" to shopIds.map { id ->
            sold(closed.filter { it["shop_id"] == id }) + mapOf("shop_id" to id, "shop_name" to shop(id)["name"])
        })
        // The paid orders per time step (hours for a range of a day at most, else days), for the report's curve.
        c.path.endsWith("/in_store/order/detail") || c.path.endsWith("/order/statistic") -> {
            val zone = ZoneId.of(shop(shopIds.first()).str("timezone").ifEmpty { "UTC" })
            val unit = if (end - start <= 86_400_000) ChronoUnit.HOURS else ChronoUnit.DAYS
            val format = DateTimeFormatter.ofPattern(if (unit == ChronoUnit.HOURS) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd").withZone(zone)
            val steps = generateSequence(Instant.ofEpochMilli(start).atZone(zone).truncatedTo(unit)) { it.plus(1, unit) }
                .takeWhile { it.toInstant().toEpochMilli() <= end && it.toInstant().toEpochMilli() <= System.currentTimeMillis() + 86_400_000 }.toList()
            val paid = sold(closed)
            val details = steps.map { step ->
                val from = step.toInstant().toEpochMilli()
                closed.filter { it.num("closed_at") in from until step.plus(1, unit).toInstant().toEpochMilli() && it["status"] != "CANCELLED" }.let {
                    mapOf("date" to format.format(step), "time_stamp" to from, "paid_amount" to it.sumOf { o -> o.num("paid_total") },
                        "paid_quantity" to it.size, "order_amount" to it.sumOf { o -> o.num("paid_total") }, "order_quantity" to it.size)
                }
            }
            paid + mapOf("report_details" to details, "items" to details, "time_type" to unit.name.lowercase().removeSuffix("s"),
                "total_amount" to paid["paid_amount"], "total_quantity" to paid["paid_quantity"],
                "per_order_amount" to (paid["paid_amount"] as Long) / (paid["paid_quantity"] as Int).coerceAtLeast(1))
        }
        c.path.endsWith("/report/print/query") -> sold(closed).let { s ->
            val paidIn = payments.filter { it["shop_id"] in shopIds && it.num("create_at") in start..end }
            val inStore = mapOf("completed_order_summary" to s + mapOf("product_sales_amount" to s["product_sales_total"],
                "service_fee" to s["service_fee_total"], "dishes_taxes" to s["taxes"]),
                "completed_order_summary_v2" to mapOf("currency" to currency, "total_paid" to s["paid_amount"], "paid_quantity" to s["paid_quantity"],
                    "total_refund" to s["refunded_amount"], "refunded_quantity" to s["refunded_quantity"], "product_total_pre_tax" to s["product_total_pre_tax"],
                    "service_fee" to s["service_fee_total"], "tax" to s["payable_tax_total"], "total_tax" to s["payable_tax_total"], "actual_sales" to s["net_sales_amount"]),
                "sales_summary" to s["sales_details"].obj() + mapOf("net_sales" to s["net_sales_amount"], "total_sales" to s["paid_amount"], "gross_sales" to s["paid_amount"]),
                "checkout_report" to mapOf("items" to paidIn.groupBy { it["pay_channel"] }.map { (channel, list) ->
                    mapOf("name" to channel, "amount" to list.sumOf { it.num("amount") }, "currency" to currency) },
                    "receive_total" to paidIn.sumOf { it.num("amount") }, "refund_total" to s["refunded_amount"], "net_sales_total" to s["net_sales_amount"],
                    "payable_tax_total" to s["payable_tax_total"]),
                "category_report" to dishSales(closed, "category").let { mapOf("items" to it, "amount" to it.sumOf { r -> r.num("amount") }, "quantity" to it.sumOf { r -> r.num("quantity") }) },
                "product_report" to dishSales(closed, "spu").let { mapOf("items" to it, "amount" to it.sumOf { r -> r.num("amount") }, "quantity" to it.sumOf { r -> r.num("quantity") }) },
                "tax_report" to mapOf("amount" to s["payable_tax_total"], "currency" to currency, "payable_taxes" to s["taxes"], "refund_order_tax" to 0))
            if (c.path.contains("/v3/")) mapOf("self_operated_order_report" to inStore) else mapOf("in_store_report" to inStore)
        }
        // Category and product sales: each with its amount, quantity and share of the whole.
        c.path.contains("category_sales") -> dishSales(closed, "category").let { rows ->
            val amount = rows.sumOf { it.num("amount") }
            val items = rows.map { it + mapOf("sales_amount" to it["amount"], "sales_quantity" to it["quantity"], "currency" to currency,
                "sales_amount_ratio" to it.num("amount").toDouble() / amount.coerceAtLeast(1), "sales_amount_rate" to it.num("amount").toDouble() / amount.coerceAtLeast(1)) }
            mapOf("currency" to currency, "sales_amount" to amount, "sales_quantity" to rows.sumOf { it.num("quantity") }, "categories" to items,
                "topn_statistics" to mapOf("items" to items, "sales_amount" to amount, "sales_quantity" to rows.sumOf { it.num("quantity") }))
        }
        c.path.endsWith("history_dishes_sales_data/query") -> dishSales(closed, c.p.str("data_type").ifEmpty { "spu" })
            .filter { c.p.str("category_id").isEmpty() || it["category_id"] == c.p["category_id"] }.let { rows ->
                val amount = rows.sumOf { it.num("amount") }
                mapOf("shop_id" to c.shopId, "data_type" to c.p.str("data_type"), "products" to rows.map {
                    it + mapOf("sales_amount" to it["amount"], "sales_quantity" to it["quantity"], "sales_amount_rate" to it.num("amount").toDouble() / amount.coerceAtLeast(1))
                })
            }
        c.path.endsWith("history_dishes_sales_detail/query") -> dishSales(closed, "sku").filter { it["spu_id"] == c.p["spu_id"] }.let { rows ->
            mapOf("shop_id" to c.shopId, "spu_id" to c.p["spu_id"], "currency" to currency, "spu_name" to rows.firstOrNull()?.get("spu_name"),
                "total_sales_amount" to rows.sumOf { it.num("amount") }, "total_sales_quantity" to rows.sumOf { it.num("quantity") },
                "attribute_details" to rows.map { mapOf("name" to it["name"], "sales_amount" to it["amount"], "sales_quantity" to it["quantity"]) })
        }
        c.path.endsWith("/dimension_summary") -> closed.filter { it["status"] == "PAID" }.let { paid ->
            mapOf("currency" to currency, "total_amount" to paid.sumOf { it.num("paid_total") }, "total_quantity" to paid.size,
                "valid_quantity_total" to paid.size, "items" to paid.groupBy { it.str("type") }.map { (type, list) ->
                    mapOf("order_type" to type, "type" to type, "order_amount" to list.sumOf { it.num("paid_total") }, "order_quantity" to list.size,
                        "valid_order_quantity" to list.size, "ratio" to list.size.toDouble() / paid.size)
                })
        }
        c.path.endsWith("/operation_summary") ->
            mapOf("currency" to currency, "items" to closed.filter { it["status"] != "PAID" }.map { mapOf("operation" to it.str("status").lowercase(), "order_id" to it["order_id"]) })
        // Staff attendance: the shifts started in the range, by staff member and shop.
        c.path.endsWith("/attendance/list") -> shifts.filter { it["shop_id"] in shopIds && it.num("start_at") in start..end }
            .groupBy { it.str("user_id") to it.str("shop_id") }.map { (key, list) ->
                val hours = list.filter { it["end_at"] != null }.map { (it.num("end_at") - it.num("start_at")) / 3_600_000.0 }
                mapOf("staff_name" to staffOf(key.first)["nickname"], "store_name" to shop(key.second)["name"], "roles" to listOf(staffOf(key.first)["role"]),
                    "attendance_times" to list.size, "punch_abnormal" to list.size - hours.size, "average_working_hours" to "%.1f".format(hours.average().takeIf { !it.isNaN() } ?: 0.0))
            }.let { mapOf("total" to it.size, "items" to it) }
        else -> sold(closed)
    }
}

/** What the given closed orders sold (refunded ones were paid first): paid and refunded totals, dishes, service fees and the taxes within the prices. */
private fun StandInStore.sold(closed: List<Obj>): Obj {
    val paid = closed.filter { it["status"] == "PAID" || it["status"] == "REFUNDED" }
    val refunded = closed.filter { it["status"] == "REFUNDED" }
    val dishes = paid.sumOf { it.num("total_price") }
    val fee = paid.sumOf { serviceFee(it, it.num("total_price")) }
    val taxes = paid.flatMap { o ->
        val setting = setting("payment_setting", o.str("shop_id")).obj()["tax_setting"].obj()
        setting["taxes"].objs().filter { setting["is_dishes_inclusive_tax"] == true }.map { t ->
            val rate = t.str("rate").toDoubleOrNull() ?: 0.0
            Triple(t.str("name"), t.str("rate"), Math.round(o.num("total_price") * rate / (100 + rate)))
        }
    }.groupBy { it.first to it.second }.map { (tax, list) -> mapOf("name" to tax.first, "rate" to tax.second, "amount" to list.sumOf { it.third }) }
    val tax = taxes.sumOf { it["amount"] as Long }
    val paidAmount = paid.sumOf { it.num("paid_total") }
    val refundAmount = refunded.sumOf { it.num("refund_total") }
    return mutableMapOf("currency" to data["merchant"].obj()["currency"], "paid_amount" to paidAmount, "paid_quantity" to paid.size,
        "refunded_amount" to refundAmount, "refunded_quantity" to refunded.size, "net_sales_amount" to paidAmount - refundAmount,
        "payable_tax_total" to tax, "product_sales_total" to dishes, "product_total_pre_tax" to dishes - tax, "service_fee_total" to fee, "taxes" to taxes,
        "sales_details" to mapOf("product_sales_total" to dishes, "product_total_pre_tax" to dishes - tax, "service_fee_total" to fee, "service_fee" to fee,
            "payable_tax_total" to tax, "extra_needing_sales_total" to 0, "discount_total" to 0, "round_down_total" to 0, "temporary_charge_total" to 0,
            "package_fee_total" to 0, "package_fee" to 0, "delivery_fee" to 0, "coupon_total" to 0, "currency" to data["merchant"].obj()["currency"]),
        "tax_details" to mapOf("taxes" to taxes, "refund_order_taxes_total" to 0))
}

/** The dishes that paid orders sold, summed by category, dish ("spu"), dish size ("sku") or chosen option ("extra_needings"). */
private fun StandInStore.dishSales(closed: List<Obj>, by: String): List<Obj> {
    val menu = data["menu"].objs()
    val values = menu.flatMap { it["dishes"].objs() }.flatMap { it["options"].objs() }.flatMap { it["values"].objs() }
    return closed.filter { it["status"] == "PAID" }.flatMap { it["dishes_items"].objs() }.filter { it["status"] == "normal" }.flatMap { line ->
        val category = menu.first { c -> c["dishes"].objs().any { it["id"] == line["spu_id"] } }
        val row = mapOf("spu_id" to line["spu_id"], "spu_name" to line["spu_name"], "category_id" to category["category_id"],
            "quantity" to line.num("sale_num"), "amount" to line.num("total_price"))
        when (by) {
            "category" -> listOf(row + mapOf("id" to category["category_id"], "name" to category["name"]))
            "sku" -> listOf(row + mapOf("id" to line["sku_id"], "name" to line["sku_attributes"].objs().firstOrNull()?.get("value")))
            "spu" -> listOf(row + mapOf("id" to line["spu_id"], "name" to line["spu_name"]))
            else -> line["extra_options"].objs().map { o ->
                row + mapOf("id" to o["id"], "name" to o["name"], "amount" to values.first { it["id"] == o["id"] }.num("price") * line.num("sale_num"))
            }
        }
    }.groupBy { it["id"] }.map { (_, rows) -> (rows[0] + mapOf("amount" to rows.sumOf { it["amount"] as Long }, "quantity" to rows.sumOf { it["quantity"] as Long })).toMutableMap() }
}

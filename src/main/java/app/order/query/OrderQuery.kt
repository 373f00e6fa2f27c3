/*
 * Builds request parameter maps for order queries as extensions on OrderRepository, without using
 * the receiver. Each function seeds a LinkedHashMap with the shop id and paging keys, which are
 * always sent, and insertion order is kept. Each optional filter is added only when it is non-null
 * and non-blank or non-empty, so unused filters are left out instead of sent as null.
 * buildOrderListParams and buildOrderFilterParams page by page number, while
 * buildAnchoredOrderParams pages from an anchor id.
 */
package app.order.query

import com.fensaren.data.order.repository.OrderRepository

fun OrderRepository.buildOrderListParams(
    shopId: String,
    keyword: String? = null,
    orderType: String? = null,
    statuses: List<String>? = null,
    paymentMethod: String? = null,
    pageNum: Int = 1,
    pageSize: Int = 20
): Map<String, Any?> = linkedMapOf<String, Any?>(
    "shop_id" to shopId,
    "page_num" to pageNum,
    "page_size" to pageSize
).also { params ->
    if (!keyword.isNullOrBlank()) params["keyword"] = keyword
    // The order type is stored as a one-element list, while keyword and payment method
    // are stored as given.
    if (!orderType.isNullOrBlank()) params["order_types"] = listOf(orderType)
    if (!statuses.isNullOrEmpty()) params["statuses"] = statuses
    if (!paymentMethod.isNullOrBlank()) params["payment_method"] = paymentMethod
}

/**
 * anchor_id is always put in the map, even when the caller leaves it at its default.
 */
fun OrderRepository.buildAnchoredOrderParams(
    shopId: String,
    keywords: String? = null,
    statusList: List<String>? = null,
    deliveryMethod: String? = null,
    orderAtStart: Long? = null,
    orderAtEnd: Long? = null,
    anchor_id: String = "",
    platformList: List<String>? = null,
    isOnlyThirdparty: Boolean? = null,
    pageSize: Int = 20
): Map<String, Any?> = linkedMapOf<String, Any?>(
    "shop_id" to shopId,
    "page_size" to pageSize,
    "anchor_id" to anchor_id
).also { params ->
    if (!keywords.isNullOrBlank()) params["keywords"] = keywords
    if (!statusList.isNullOrEmpty()) params["status_list"] = statusList
    if (!deliveryMethod.isNullOrBlank()) params["delivery_method"] = deliveryMethod
    // Timestamps are checked only for null, so a value of 0 is still sent.
    if (orderAtStart != null) params["order_at_start"] = orderAtStart
    if (orderAtEnd != null) params["order_at_end"] = orderAtEnd
    if (!platformList.isNullOrEmpty()) params["platform_list"] = platformList
    // Both true and false are sent; only null leaves the key out.
    if (isOnlyThirdparty != null) params["is_only_thirdparty"] = isOnlyThirdparty
}

fun OrderRepository.buildOrderFilterParams(
    shopId: String,
    keyword: String? = null,
    orderType: String? = null,
    statuses: String? = null,
    sources: String? = null,
    pageNum: Int = 1,
    pageSize: Int = 20
): Map<String, Any?> = linkedMapOf<String, Any?>(
    "shop_id" to shopId,
    "page_num" to pageNum,
    "page_size" to pageSize
).also { params ->
    if (!keyword.isNullOrBlank()) params["keyword"] = keyword
    if (!orderType.isNullOrBlank()) params["order_types"] = listOf(orderType)
    // Here statuses is a single string rather than a list, and it is wrapped in a one-element list just like
    // orderType and sources.
    if (!statuses.isNullOrBlank()) params["statuses"] = listOf(statuses)
    if (!sources.isNullOrBlank()) params["sources"] = listOf(sources)
}

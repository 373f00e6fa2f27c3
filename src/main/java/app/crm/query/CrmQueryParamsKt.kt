/*
 * Builds a CRM query parameter map from user, shop, paging and an optional status filter.
 */
package app.crm.query

import com.fensaren.data.crm.repository.CRMRepository

fun CRMRepository.buildCrmParams(
    userId: String,
    shopId: String,
    status: List<String>? = null,
    anchorId: Int = 1,
    pageSize: Int = 20,
): Map<String, Any> = mutableMapOf<String, Any>().apply {
    put("user_id", userId)
    put("shop_id", shopId)
    put("anchor_id", anchorId)
    put("page_size", pageSize)
    // The status key is left out when the list is null or empty, so an empty list is never sent.
    if (!status.isNullOrEmpty()) put("status", status)
}

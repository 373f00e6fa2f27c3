/*
 * Builds the parameter map for a CRM query from the user, shop, anchor, page size and an optional
 * status filter.
 */
package crm.query

import com.fensaren.data.crm.repository.CRMRepository

fun CRMRepository.buildQueryParams(
    userId: String,
    shopId: String,
    status: List<String>? = null,
    anchor_id: Int = 1,
    pageSize: Int = 20,
): Map<String, Any> {
    return linkedMapOf<String, Any>().apply {
        put("user_id", userId)
        put("shop_id", shopId)
        put("anchor_id", anchor_id)
        put("page_size", pageSize)
        // A null or empty status list leaves the key out rather than sending an empty list.
        if (!status.isNullOrEmpty()) {
            put("status", status)
        }
    }
}

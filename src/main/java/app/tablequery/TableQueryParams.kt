/*
 * Builds the parameter map for a paged table query. Shop, paging and the order-amount flag are
 * always included, and each optional filter is added only when it is not blank.
 */
package app.tablequery

import com.fensaren.data.table.repository.TableRepository

/**
 * 构建桌台查询 Map 参数
 */
fun TableRepository.buildQueryMap(
    shopId: String,
    keyword: String? = null,
    groupId: String? = null,
    status: String? = null,
    needTableOrderAmount: Boolean = false,
    pageNum: Int = 1,
    pageSize: Int = 50,
): Map<String, Any?> {
    return mutableMapOf<String, Any?>().apply {
        put("shop_id", shopId)
        put("page_num", pageNum)
        put("page_size", pageSize)
        put("need_table_order_amount", needTableOrderAmount)
        if (!keyword.isNullOrBlank()) {
            put("table_num", keyword)
        }
        // Group and status are sent as one-element lists, so groupId "g1" gives group_ids =
        // ["g1"].
        if (!groupId.isNullOrBlank()) {
            put("group_ids", listOf(groupId))
        }
        if (!status.isNullOrBlank()) {
            put("status", listOf(status))
        }
    }
}

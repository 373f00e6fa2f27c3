/*
 * Builds the query of the table list pages: the shop's tables with their order amounts, narrowed
 * by table number, group and table status when those are set.
 */
package tablequery

import com.fensaren.data.table.repository.TableRepository

fun TableRepository.buildQueryParams(
    shopId: String,
    keyword: String,
    groupId: String,
    tableState: String,
    sortByState: Boolean = false,
): MutableMap<String, Any?> = mutableMapOf<String, Any?>(
    "shop_id" to shopId,
    "need_table_order_amount" to true,
).apply {
    if (keyword.isNotBlank()) put("table_num", keyword)
    if (groupId.isNotBlank()) put("group_ids", listOf(groupId))
    if (tableState.isNotBlank()) put("status", listOf(tableState))
    if (sortByState) put("sort_by_status", true)
}

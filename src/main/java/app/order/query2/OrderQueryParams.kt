/*
 * Builds the parameter map for an order query. Shop id, page number, page size and the
 * table-amount flag are always set. Table number, group ids and status are added only when they
 * are neither null nor blank.
 */
package app.order.query2

import com.fensaren.data.table.repository.TableRepository

abstract class OrderQueryParams {
    companion object {
        @JvmStatic
        fun buildQueryParams(
            repository: TableRepository,
            shopId: String,
            tableNum: String? = null,
            groupIds: String? = null,
            status: String? = null,
            needTableOrderAmount: Boolean = false,
            pageNum: Int = 1,
            pageSize: Int = 50
        ): Map<String, Any> {
            val params = mutableMapOf<String, Any>()
            params["shop_id"] = shopId
            params["page_num"] = pageNum
            params["page_size"] = pageSize
            params["need_table_order_amount"] = needTableOrderAmount
            
            if (!tableNum.isNullOrBlank()) {
                params["table_num"] = tableNum
            }
            // Group ids and status are each sent as a one-element list of the string as given, so
            // a value such as "a,b" is not split.
            if (!groupIds.isNullOrBlank()) {
                params["group_ids"] = listOf(groupIds)
            }
            if (!status.isNullOrBlank()) {
                params["status"] = listOf(status)
            }

            return params
        }
    }
}

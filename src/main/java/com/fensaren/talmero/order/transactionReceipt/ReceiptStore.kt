/*
 * Stores customer receipt texts from card transactions in the string cache, keyed per order and
 * transaction. storeTransactionReceipt writes the receipt, adds a "type:id" entry to a
 * comma-joined index for the order, and records which order owns the transaction.
 * loadTransactionReceipts reads that index back, rebuilds each receipt key and returns the
 * receipts it finds.
 */
package com.fensaren.talmero.order.transactionReceipt

import android.content.Context
import com.braberix.api.shared.TransactionResult
import com.fensaren.project_common.cache.CacheStore

class ReceiptStore(
    private val context: Context
) {
    
    /**
     * 构建订单收据 Key
     */
    fun orderReceiptsKey(orderId: String): String {
        return "order_receipts_$orderId"
    }
    
    /**
     * 构建交易收据 Key（包含 orderNumber）
     */
    fun transactionReceiptKey(
        orderId: String,
        orderNumber: String,
        transactionId: String
    ): String {
        return "transaction_receipt_${orderId}_${orderNumber}_${transactionId}"
    }
    
    /**
     * 加载订单的所有交易收据
     * 返回 Map: "orderNumber:transactionId" -> customerReceipt
     */
    suspend fun loadTransactionReceipts(orderId: String): Map<String, String> {
        val receipts = mutableMapOf<String, String>()
        val receiptIds = loadReceiptIds(orderId)
        receiptIds.forEach { key ->
            val parts = key.split(":", limit = 2)
            val orderNumber = parts[0]
            val transactionId = parts[1]
            // This rebuilds the key that storeTransactionReceipt wrote, so the two places must
            // keep the same key format.
            val key = transactionReceiptKey(orderId, orderNumber, transactionId)
            val receipt = CacheStore.getString(context, key, "")
            // Index entries whose receipt is missing or empty are left out of the result.
            if (receipt.isNotEmpty()) {
                receipts["$orderNumber:$transactionId"] = receipt
            }
        }
        return receipts
    }
    
    /**
     * 构建交易到订单的映射 Key
     */
    fun transactionToOrderKey(transactionId: String): String {
        return "transaction_to_order_$transactionId"
    }
    
    /**
     * 加载订单的所有交易收据 ID
     */
    private suspend fun loadReceiptIds(orderId: String): Set<String> {
        val key = orderReceiptsKey(orderId)
        val json = CacheStore.getString(context, key, "")
        // An absent index gives an empty set, blank pieces are dropped and duplicates collapse.
        return json.takeIf { it.isNotEmpty() }
            ?.split(",")
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            ?: emptySet()
    }
    
    /**
     * 保存交易收据和 ID 列表
     */
    suspend fun saveReceipt(orderId: String, result: TransactionResult) {
        // Results that lack receipt text or a transaction id are not stored.
        if (result.customerReceipt.isNotEmpty() && result.transactionID.isNotEmpty()) {
            storeTransactionReceipt(
                orderId = orderId,
                transactionType = result.type.toString(),
                transactionId = result.transactionID,
                customerReceipt = result.customerReceipt
            )
        }
    }
    
    /**
     * 保存单个交易收据和 ID 列表
     */
    suspend fun storeTransactionReceipt(
        orderId: String,
        transactionType: String,
        transactionId: String,
        customerReceipt: String
    ) {
        // store the receipt under its receipt key
        val receiptKey = transactionReceiptKey(orderId, transactionType, transactionId)
        CacheStore.putString(context, receiptKey, customerReceipt)

        // update order-level list of receipt ids
        val orderReceiptsKey = orderReceiptsKey(orderId)
        // Read-modify-write of the index. The set stops a repeated save of the same transaction
        // from adding a second entry.
        val existing = loadReceiptIds(orderId).toMutableSet()
        existing.add("$transactionType:$transactionId")
        CacheStore.putString(
            context,
            orderReceiptsKey,
            existing.joinToString(",")
        )

        // reverse mapping transactionId -> orderId
        CacheStore.putString(
            context,
            transactionToOrderKey(transactionId),
            orderId
        )
    }

    companion object
}

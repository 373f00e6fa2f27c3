/*
 * Holds a single integer count, total, for a cloud printer list.
 */
package com.fensaren.data.order.model.cloud_print

data class CloudPrinterListModel(
    val total: Int
) {
}

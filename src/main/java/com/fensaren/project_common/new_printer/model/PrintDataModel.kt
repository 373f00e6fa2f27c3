/*
 * Carries one print job's bytes and order identifiers; equality, hashing and ordering depend only
 * on printerTaskId and addTimestamp, so sets and sorted queues treat jobs by those two fields.
 */
package com.fensaren.project_common.new_printer.model

data class PrintDataModel(
    val orderId: String? = "",
    val subOrderId: String? = "",
    val data: ByteArray? = null,
    val customData: Any? = null,
    val isPrintContent: Boolean = true,
    val printerTaskId: String? = "",
    val addTimestamp: Long? = 0L,
    val copyData: ByteArray? = null,
) : Comparable<PrintDataModel> {
    /**
     * Only printerTaskId is compared, so two jobs with different data but the same task id count
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PrintDataModel) {
            return false
        }
        return other.printerTaskId == this.printerTaskId
    }

    override fun hashCode(): Int {
        return printerTaskId.hashCode()
    }

    override fun toString(): String {
        return "$printerTaskId    orderId   $orderId"
    }

    /**
     * Same task id gives 0; otherwise timestamps decide, e.g. 100 against 200 gives a negative
     * result, and a null timestamp on either side gives -1.
     */
    override fun compareTo(other: PrintDataModel): Int {
        if (this.printerTaskId == other.printerTaskId) {
            return 0
        }
        if (this.addTimestamp != null && other.addTimestamp != null) {
            return this.addTimestamp.compareTo(other.addTimestamp)
        }
        return -1
    }
}

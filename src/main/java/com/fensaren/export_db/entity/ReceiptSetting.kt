/*
 * Holds receipt print settings: a paper type and how many copies to print.
 */
package com.fensaren.export_db.entity

data class ReceiptSetting(
    /**
     * 纸张种类
     */
    var paper_type: String = "",

    /**
     * 打印数量
     */
    var count: Int = 0,
)

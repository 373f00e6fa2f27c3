/*
 * Adds a check on a record that is true only when data_type equals one of two gateway strings.
 */
@file:JvmName("UploadBusinessDataRecordModelKt")

package com.fensaren.data.change_schedule.model

/**
 * A null data_type matches neither string, so the check returns false.
 */
fun UploadBusinessDataRecordModel.isUploadUseApi(): Boolean {
    return data_type == "gateway_klia2_sales_detail" || data_type == "gateway_klia2_zreport"
}

/*
 * Holds string, flag, counter and timestamp fields describing an order-related event; Gson reads
 * and writes it as JSON, and one field also carries a Room column default.
 */
package com.fensaren.export_db.entity

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

data class CustomData(
    val shop_id:String = "",
    var bar_tab_id: String = "",
    var event: String = "",
    var order_id: String = "",
    var service_type: String = "",
    var order_type:String = "",
    var sub_type:String = "",
    var order_id_type:String = "",
    var biz_type:String? = "",
    var print_condition:String = "",
    var checkout_id:String ? = "",
    var table_id:String = "",
    var new_order_table_id:String = "",
    var food_back_id:String = "",
    var extend_id:String = "",
    var parent_order_id:String? = "",
    var trigger_source:String?= "",
    var operator_id:String?="",
    var device_type:String? = "",
    var bizId:String? = "",
    @SerializedName("task_id")
    var taskId:String = "",
    @SerializedName("receipt_type")
    var receiptType:String? = "",
    val is_label_print:Boolean? = false,
    val retry_count:Int? =0,
    var addPrintWorkTimestamp:Long = 0,
    @SerializedName("table_number")
    var tableNumber:String? = "",
    @SerializedName("meal_number")
    var mealNumber:String? ="",
    @SerializedName("isInternal_message")
    var isInternalMessage:Boolean? = false,
    @SerializedName("trigger_device_id")
    @ColumnInfo(defaultValue = "")
    var triggerDeviceId:String? = "",
    @SerializedName("platform")
    var platform:String = "",
)

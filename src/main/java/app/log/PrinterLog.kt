/*
 * Records one print attempt as a "print" event. Numeric result and trigger codes become labels,
 * the job details go into a snake_case keyed map, and sendEventLog adds the stored user, shop and
 * region.
 */
package app.log

import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PrinterLog {
    suspend fun sendLog(
        shopId: String,
        userId: String,
        orderId: String,
        paperType: String,
        printCount: Int,
        printResult: Int = 1,
        content: String,
        printType: Int,
        connectType: String = "Bluetooth",
        printerId: String
    ) {
        // Running on the IO dispatcher keeps the preference read and the send off the caller's
        // thread.
        withContext(Dispatchers.IO) {
            val data: MutableMap<String, Any?> = mutableMapOf()
            // Only code 1 counts as success: 0 or 2 both log "Failed". Likewise only printType 1
            // is "Auto".
            val result = if (printResult == 1) "Success" else "Failed"
            val type = if (printType == 1) "Auto" else "Manual"
            // The time is taken when this runs, not supplied by the caller.
            data["print_time"] = TimeUtils.getNowString()
            data["shop_id"] = shopId
            data["order_id"] = orderId
            data["paper_type"] = paperType
            data["print_count"] = printCount
            data["print_result"] = result
            data["print_content"] = content
            data["print_type"] = type
            data["request_user_id"] = userId
            data["connect_type"] = connectType
            data["printer_id"] = printerId
            PhoneLogUtils.sendEventLog("print", data)
        }
    }
}

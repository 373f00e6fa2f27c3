package app.report2

import com.fensaren.data.report.repository.ReportRepository

/**
 * Builds the request body for report queries; role and staff filters are only
 * included when they are non-empty.
 */
fun ReportRepository.buildReportParams(
    startTime: Long,
    endTime: Long,
    shopIds: List<String>,
    roleIds: List<String>? = null,
    staffIds: List<String>? = null,
    pageNum: Int = 1,
    pageSize: Int = 20
): Map<String, Any> {
    // With only the required arguments the body has five keys, page_num 1 and page_size 20 among
    // them; times are passed through with no unit conversion.
    val params = mutableMapOf<String, Any>(
        "start_time" to startTime,
        "end_time" to endTime,
        "shop_ids" to shopIds,
        "page_num" to pageNum,
        "page_size" to pageSize
    )

    if (!roleIds.isNullOrEmpty()) {
        params["role_ids"] = roleIds
    }

    if (!staffIds.isNullOrEmpty()) {
        params["staff_ids"] = staffIds
    }

    return params
}

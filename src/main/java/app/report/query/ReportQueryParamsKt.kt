/*
 * Builds a report query parameter map from a time range, shop ids, page number and size, and
 * optional role and staff filters.
 */
package app.report.query

import com.fensaren.data.report.repository.ReportRepository

fun ReportRepository.buildReportParams(
    startTime: Long,
    endTime: Long,
    shopIds: List<String>,
    roleIds: List<String>? = null,
    staffIds: List<String>? = null,
    pageNum: Int = 1,
    pageSize: Int = 20,
): Map<String, Any> = mutableMapOf<String, Any>().apply {
    put("start_time", startTime)
    put("end_time", endTime)
    put("shop_ids", shopIds)
    put("page_num", pageNum)
    put("page_size", pageSize)
    // Each optional filter is added only when its list is non-null and non-empty, so the request
    // never carries an empty list.
    if (!roleIds.isNullOrEmpty()) put("role_ids", roleIds)
    if (!staffIds.isNullOrEmpty()) put("staff_ids", staffIds)
}

/*
 * Maps a report type key to its localized title from string resources. Several online and in-store
 * keys share one title, such as the tax and product reports, and any unlisted key gives an empty
 * string.
 */
package app.report

import com.blankj.utilcode.util.StringUtils.getString
import com.fensaren.phone_report.R

fun String.reportTitle(): String {
    // Matching is exact and case-sensitive, so a key with other casing or extra spaces falls to
    // the empty title.
    return when (this) {
        "in_store_extra_needing_report" -> getString(R.string.report_extra_needing_report)
        "in_store_extra_option_report" -> getString(R.string.common_extra_options_report)
        "in_store_product_report" -> getString(R.string.report_product_report)
        "online_synorio_source" -> getString(R.string.report_order_source_report)
        "in_store_completed_orders_summary" -> getString(R.string.report_completed_orders_summary)
        "in_store_sales_summary" -> getString(R.string.print_sales_summary)
        "online_checkout_report" -> getString(R.string.report_checkout_report)
        "in_store_category_report" -> getString(R.string.report_category_report)
        "in_store_tips_report" -> getString(R.string.tips_tips_report)
        "in_store_pay_in_pay_out" -> getString(R.string.report_pay_in_pay_out)
        "online_completed_orders_summary" -> getString(R.string.report_completed_orders_summary)
        "in_store_checkout_report" -> getString(R.string.report_checkout_report)
        "in_store_special_case" -> getString(R.string.report_special_case)
        "online_tax_report" -> getString(R.string.print_tax)
        "in_store_tax_report" -> getString(R.string.print_tax)
        "online_product_report" -> getString(R.string.report_product_report)
        "in_store_performance_report" -> getString(R.string.report_in_store_performance_report)
        else -> ""
    }
}

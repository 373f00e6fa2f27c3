/*
 * Registers six report-screen routes with TheRouter, mapping each path string to the fully
 * qualified name of the activity that opens for it. The router calls init through the
 * IRouterMapAPT interface, and init hands off to the static addRoute in the companion object.
 * addRoute then adds one RouteItem per route through addRouteItem, in a fixed order. ROUTERMAP0
 * holds the same six path and class pairs as a JSON array, in the same order, so a route that is
 * added, removed or renamed in one place has to be changed in the other to keep the two matching.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import annotations.PluginGenerated

/**
 * Keep stops code shrinking from removing or renaming this class, which nothing in this file
 * refers to by name.
 */
@Keep
class RouterMap__TheRouter__1050524791 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    companion object {

        /**
         * Each JSON object has path, className, and empty action, description and params fields,
         * which match the two empty strings passed to each RouteItem below.
         */
        const val ROUTERMAP0 = "[{\"path\":\"/phone_report/report_setting\",\"className\":\"com.mobvoyage.phone_report.setting.activity.ReportSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_report/email_report_setting\",\"className\":\"com.mobvoyage.phone_report.setting.activity.EmailReportSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_report/new_report_print\",\"className\":\"com.mobvoyage.phone_report.report_print.activity.NewReportPrintActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_report/report\",\"className\":\"com.mobvoyage.phone_report.main_report.activity.ReportActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_report/report_send_email_success\",\"className\":\"com.mobvoyage.phone_report.email.activity.ReportSendEmailSuccessActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_report/report_send_email\",\"className\":\"com.mobvoyage.phone_report.email.activity.ReportSendEmailActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        /**
         * JvmStatic makes addRoute a static method on the class itself, so callers do not need the
         * companion instance.
         */
        @PluginGenerated
        @JvmStatic
        fun addRoute() {
            // RouteItem takes the path, then the activity class name, then action and description,
            // which are both empty for every route here.
            addRouteItem(RouteItem("/phone_report/report_setting", "com.fensaren.phone_report.setting.activity.ReportSettingActivity", "", ""))
            addRouteItem(RouteItem("/phone_report/email_report_setting", "com.fensaren.phone_report.setting.activity.EmailReportSettingActivity", "", ""))
            addRouteItem(RouteItem("/phone_report/new_report_print", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "", ""))
            addRouteItem(RouteItem("/phone_report/report", "com.fensaren.phone_report.main_report.activity.ReportActivity", "", ""))
            addRouteItem(RouteItem("/phone_report/report_send_email_success", "com.fensaren.phone_report.email.activity.ReportSendEmailSuccessActivity", "", ""))
            addRouteItem(RouteItem("/phone_report/report_send_email", "com.fensaren.phone_report.email.activity.ReportSendEmailActivity", "", ""))
        }

        const val TAG = "Created by routerdev, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"

        const val COUNT = 1
    }
}

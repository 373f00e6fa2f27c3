/*
 * Declares a single callback that receives the report send-email activity.
 */
package app.report.email;

import com.fensaren.phone_report.email.activity.ReportSendEmailActivity;

public interface ReportSendEmailView {
    void onReportSendEmail(ReportSendEmailActivity reportSendEmailActivity);
}

/*
 * Declares a single callback that receives the report email success activity.
 */
package app.report.email;

import com.fensaren.phone_report.email.activity.ReportSendEmailSuccessActivity;

public interface ReportSendEmailSuccessView {
    void onReportSendEmailSuccess(ReportSendEmailSuccessActivity reportSendEmailSuccessActivity);
}

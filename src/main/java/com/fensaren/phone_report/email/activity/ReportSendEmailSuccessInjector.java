/*
 * Contract that the generated component is cast to when injecting ReportSendEmailSuccessActivity.
 */
package com.fensaren.phone_report.email.activity;

public interface ReportSendEmailSuccessInjector {
    void inject(ReportSendEmailSuccessActivity reportSendEmailSuccessActivity);
}

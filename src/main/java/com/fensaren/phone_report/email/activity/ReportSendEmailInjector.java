/*
 * Contract that the generated component is cast to when injecting ReportSendEmailActivity.
 */
package com.fensaren.phone_report.email.activity;

public interface ReportSendEmailInjector {
    void inject(ReportSendEmailActivity reportSendEmailActivity);
}

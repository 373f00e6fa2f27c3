/*
 * Contract that the generated component is cast to when injecting ReportActivity.
 */
package com.fensaren.phone_report.main_report.activity;

public interface ReportInjector {
    void inject(ReportActivity reportActivity);
}

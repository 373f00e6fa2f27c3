/*
 * Declares the injection target that Hilt_EmailReportSettingActivity casts its component to.
 */
package com.fensaren.phone_report.setting.activity;

public interface EmailReportSettingActivityInjector {
  void inject(EmailReportSettingActivity emailReportSettingActivity);
}

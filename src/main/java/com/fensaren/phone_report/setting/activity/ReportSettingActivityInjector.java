/*
 * Declares the injection target that Hilt_ReportSettingActivity casts its component to.
 */
package com.fensaren.phone_report.setting.activity;

public interface ReportSettingActivityInjector {
  void inject(ReportSettingActivity reportSettingActivity);
}

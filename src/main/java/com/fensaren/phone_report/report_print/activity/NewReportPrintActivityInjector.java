/*
 * Declares the injection target that Hilt_NewReportPrintActivity casts its component to.
 */
package com.fensaren.phone_report.report_print.activity;

public interface NewReportPrintActivityInjector {
  void inject(NewReportPrintActivity newReportPrintActivity);
}

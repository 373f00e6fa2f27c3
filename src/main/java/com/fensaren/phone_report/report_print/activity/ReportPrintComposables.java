/*
 * Holds a single composable lambda, keyed 1616122132, whose body renders the report-print page
 * unless composition can skip it.
 */
package com.fensaren.phone_report.report_print.activity;

import app.reportprint.page.NewReportPrintPageKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ReportPrintComposables {
  public static final ReportPrintComposables instance = new ReportPrintComposables();

  /**
   * The key passed here matches the one given to traceEventStart, and false marks the lambda as
   * not tracked.
   */
  public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(
          1616122132,
          false,
          (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

  public static final Unit content(Composer composer, int changed) {
    // The body is skipped only when the low two bits of changed equal 2 and the composer is
    // skipping. For example, changed 2 with skipping true goes to skipToGroupEnd, while changed 0
    // or 3 always renders.
    if (((changed & 3) != 2) || !composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1616122132, changed, -1, "com.fensaren.phone_report.report_print.activity.ComposableSingletons$NewReportPrintActivityKt.lambda$1616122132.<anonymous> (NewReportPrintActivity.kt:36)");
      }

      NewReportPrintPageKt.newReportPrintPage(composer, 0);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      composer.skipToGroupEnd();
    }

    return Unit.INSTANCE;
  }

  public final Function2 getComposableLambda() {
    return lambda1;
  }
}

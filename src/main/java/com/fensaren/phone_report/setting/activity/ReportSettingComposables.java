/*
 * Exposes one composable lambda, keyed 1153009158, that draws the report settings page unless
 * composition skips it.
 */
package com.fensaren.phone_report.setting.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import report.setting.page.ReportSettingPageKt;

import kotlin.Unit;

public final class ReportSettingComposables {
  public static final ReportSettingComposables instance = new ReportSettingComposables();

  /**
   * The key here matches the trace key in content, and false means the lambda is not tracked.
   */
  public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(
          1153009158,
          false,
          (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

  public static final Unit content(Composer composer, int changed) {
    // The page is drawn unless the low two bits of changed are exactly 2 while the composer is
    // skipping. For example, changed 2 with skipping true skips, and changed 1 renders.
    if (((changed & 3) != 2) || !composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1153009158, changed, -1, "com.fensaren.phone_report.setting.activity.ComposableSingletons$ReportSettingActivityKt.lambda$1153009158.<anonymous> (ReportSettingActivity.kt:17)");
      }

      ReportSettingPageKt.ReportSettingPage(composer, 0);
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

/*
 * Exposes one composable lambda, keyed -1975195856, that draws the email report settings page, or
 * skips it when the composer allows.
 */
package com.fensaren.phone_report.setting.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import report.setting.page.EmailReportSettingPageKt;

import kotlin.Unit;

public final class EmailReportSettingComposables {
  public static final EmailReportSettingComposables instance = new EmailReportSettingComposables();

  /**
   * The negative key is the same one passed to traceEventStart below, and the false argument
   * leaves the lambda untracked.
   */
  public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(
          -1975195856,
          false,
          (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

  public static final Unit content(Composer composer, int changed) {
    // The page is skipped only if (changed & 3) equals 2 and getSkipping() is true. For example,
    // changed 6 gives 6 & 3 = 2, so a skipping composer jumps to the group end, whereas changed 4
    // gives 0 and always renders.
    if (((changed & 3) != 2) || !composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1975195856, changed, -1, "com.fensaren.phone_report.setting.activity.ComposableSingletons$EmailReportSettingActivityKt.lambda$-1975195856.<anonymous> (EmailReportSettingActivity.kt:22)");
      }

      EmailReportSettingPageKt.EmailReportSettingPage(composer, 0);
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

/*
 * Holds one shared composable lambda that renders the new report page through replayNewReportPage,
 * skipping when the composer allows.
 */
package com.fensaren.phone_report.main_report.activity;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_report.main_report.ui.page.NewReportPageKt;

import li.y_2;

public final class ReportComposables {
    public static final ReportComposables INSTANCE = new ReportComposables();
    /**
     * Created once at class load with a fixed key and tracking off; getLambda returns this same
     * instance.
     */
    public static p_2 lambda = ComposableLambdaKt.composableLambdaInstance(1827277170, false,
            (p_2) (composer, i) -> content((Composer) composer, (int) i));

    public static final y_2 content(Composer composer, int i) {
        // Any i whose low two bits are not 2, such as 0 or 1, always renders; i = 2 renders only
        // when the composer is not skipping.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1827277170, i, -1, "com.fensaren.phone_report.main_report.activity.ComposableSingletons$ReportActivityKt.lambda$1827277170.<anonymous> (ReportActivity.kt:23)");
            }
            NewReportPageKt.replayNewReportPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return y_2.a;
    }

    public final p_2 getLambda() {
        return lambda;
    }
}

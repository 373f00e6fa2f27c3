/*
 * Holds one shared composable lambda that renders the new report page through replayNewReportPage,
 * skipping when the composer allows.
 */
package com.fensaren.phone_report.main_report.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_report.main_report.ui.page.NewReportPageKt;

import kotlin.Unit;

public final class ReportComposables {
    public static final ReportComposables INSTANCE = new ReportComposables();
    /**
     * Created once at class load with a fixed key and tracking off; getLambda returns this same
     * instance.
     */
    public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(1827277170, false,
            (Function2) (composer, i) -> content((Composer) composer, (int) i));

    public static final Unit content(Composer composer, int i) {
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
        return Unit.INSTANCE;
    }

    public final Function2 getLambda() {
        return lambda;
    }
}

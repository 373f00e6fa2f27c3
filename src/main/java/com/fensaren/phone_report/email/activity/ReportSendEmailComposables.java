/*
 * Keeps one shared composable lambda that draws the report send-email page and skips itself when
 * nothing forces recomposition.
 */
package com.fensaren.phone_report.email.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import app.report.ReportSendEmailPageKt;

public final class ReportSendEmailComposables {
    public static final ReportSendEmailComposables INSTANCE = new ReportSendEmailComposables();
    /**
     * Built once at class load with a fixed key and tracking off, so getLambda hands out the same
     * instance every time.
     */
    public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(39921722, false,
            (Function2) (composer, i) -> content((Composer) composer, (int) i));

    public static final Unit content(Composer composer, int i) {
        // If i is 6, i & 3 is 2 and a skipping composer jumps to the group end; if i is 0 the page
        // is drawn.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(39921722, i, -1, "com.fensaren.phone_report.email.activity.ComposableSingletons$ReportSendEmailActivityKt.lambda$39921722.<anonymous> (ReportSendEmailActivity.kt:58)");
            }
            ReportSendEmailPageKt.ReportSendEmailPage(composer, 0);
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

/*
 * Two shared composable lambdas for the email-success screen: one draws the success page and the
 * other draws a common app bar titled with the send-to-my-email string. Each runs its content only
 * when its change flags or a non-skipping composer require it; otherwise it skips to the group
 * end.
 */
package com.fensaren.phone_report.email.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_report.R;

import kotlin.Unit;

public final class ReportSendEmailSuccessComposables {
    public static final ReportSendEmailSuccessComposables INSTANCE = new ReportSendEmailSuccessComposables();
    /**
     * Both lambdas are built once at class load with fixed keys and tracking off, so the getters
     * return the same instances on every call.
     */
    public static Function2 successLambda = ComposableLambdaKt.composableLambdaInstance(1521746102, false,
            (Function2) (composer, i) -> successContent((Composer) composer, (int) i));
    public static Function2 emailButtonLambda = ComposableLambdaKt.composableLambdaInstance(-683004155, false,
            (Function2) (composer, i) -> emailButtonContent((Composer) composer, (int) i));

    public static final Unit successContent(Composer composer, int i) {
        // For i = 2, i & 3 equals 2, so the page is skipped when the composer is skipping; i = 0
        // always draws it.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1521746102, i, -1, "com.fensaren.phone_report.email.activity.ComposableSingletons$ReportSendEmailSuccessActivityKt.lambda$1521746102.<anonymous> (ReportSendEmailSuccessActivity.kt:40)");
            }
            ReportSendEmailSuccessPageKt.showSuccessPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit emailButtonContent(Composer composer, int i) {
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-683004155, i, -1, "com.fensaren.phone_report.email.activity.ComposableSingletons$ReportSendEmailSuccessActivityKt.lambda$-683004155.<anonymous> (ReportSendEmailSuccessActivity.kt:53)");
            }
            // Only the title, read through the composer from resources, and a 1 dp value are
            // given; the remaining arguments are zero, null or false.
            CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.report_send_to_my_e_mail, composer, 0), 0L, 0, false, null, 0L, null, 0.0f, null, Dp.constructor_impl(1), null, composer, 0, 6, 3069);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Reuses what the app bar emitted last time instead of recomposing it.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getEmailButtonLambda() {
        return emailButtonLambda;
    }

    public final Function2 getSuccessLambda() {
        return successLambda;
    }
}

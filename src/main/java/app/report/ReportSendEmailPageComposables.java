/*
 * Holds one Compose lambda, made once at class load, that draws the app bar of the report
 * send-to-email page. The lambda draws unless Compose says it may skip, runs trace start and end
 * calls only while tracing is active, and returns the unit value. INSTANCE and the getter expose
 * that same lambda.
 */
package app.report;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_report.R;

import kotlin.Unit;

public final class ReportSendEmailPageComposables {

    public static final ReportSendEmailPageComposables INSTANCE =
            new ReportSendEmailPageComposables();
    /**
     * Key -148704871 identifies the lambda and also appears in the traceEventStart call; false
     * marks it as not tracked.
     */
    public static Function2 composableLambda =
            ComposableLambdaKt.composableLambdaInstance(-148704871, false,
                    (Function2) (composer, i) -> appBarContent((Composer) composer, (Integer) i));

    public static final Unit appBarContent(
            Composer composer, int i) {
        // The body is skipped only if (i & 3) is 2 and the composer is skipping. For example, i =
        // 10 gives 10 & 3 = 2 and may skip, while i = 0 gives 0 and always draws.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -148704871,
                        i,
                        -1,
                        "com.fensaren.phone_report.email.ui.page" +
                                ".ComposableSingletons$ReportSendEmailPageKt.lambda$-148704871" +
                                ".<anonymous> (ReportSendEmailPage.kt:45)");
            }

            // The title comes from R.string.report_send_to_my_e_mail; apart from the 1 dp value,
            // all other arguments are null, zero or false.
            CommonAppBarKt.CommonAppBar(null,
                    StringResources_androidKt.stringResource(
                            R.string.report_send_to_my_e_mail, composer, 0),
                    0L, 0, false, null, 0L, null, 0.0F, null, Dp.constructor_impl(1), null,
                    composer, 0, 6, 3069);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The previous app bar output stays in place when skipped.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    public final Function2 getComposableLambda$phone_report_googleplayRelease() {
        return composableLambda;
    }
}

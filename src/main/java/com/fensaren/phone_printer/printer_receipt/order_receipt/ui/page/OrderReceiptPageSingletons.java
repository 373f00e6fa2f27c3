/*
 * Supplies a single composable lambda that draws the order receipt app bar title, stored
 * statically and handed out by getTitle. The title text is resolved from a string resource on each
 * render, unless the composer skips the body.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.ui.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.fensaren.talmero.ui.view.CommonAppBarKt;
import com.fensaren.phone_printer.R;

import kotlin.Unit;

public final class OrderReceiptPageSingletons {
    public static final OrderReceiptPageSingletons INSTANCE = new OrderReceiptPageSingletons();
    /**
     * Key -764309057 matches the traceEventStart call below. The lambda is created once and reused
     * through getTitle.
     */
    public static Function2 title = ComposableLambdaKt.composableLambdaInstance(-764309057, false,
            (Function2) (composer, changed) -> renderTitle((Composer) composer, (int) changed));

    public static final Unit renderTitle(Composer composer, int changed) {
        // Skip when no input changed and the composer allows skipping
        if ((changed & 3) == 2 && composer.getSkipping()) {
            // Example: changed = 2 skips here when the composer allows it; changed = 0 falls
            // through and redraws the title.
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-764309057, changed, -1,
                        "com.fensaren.phone_printer.printer_receipt.order_receipt.ui.page.ComposableSingletons$OrderReceiptPageKt.lambda$-764309057.<anonymous> (OrderReceiptPage.kt:52)");
            }
            // Only the text is computed here, from R.string.printer_order_receipt through the
            // composer. The other arguments are passed as null, 0, 0L, 0.0F or false, with 4093 as
            // the final int.
            CommonAppBarKt.AppBarTitle(null, StringResources_androidKt.stringResource(R.string.printer_order_receipt, composer, 0), 0L, 0,
                    false, null, 0L, null, 0.0F, null, 0.0F, null, composer, 0, 0, 4093);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Both paths return Unit.INSTANCE, the value passed back by the Function2 lambda in title.
        return Unit.INSTANCE;
    }

    public final Function2 getTitle() {
        return title;
    }
}

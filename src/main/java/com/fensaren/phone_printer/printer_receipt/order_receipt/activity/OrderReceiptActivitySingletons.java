/*
 * Wraps OrderReceiptPage in one composable lambda, built once when the class loads. getContent
 * returns that same object every time.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_printer.printer_receipt.order_receipt.ui.page.OrderReceiptPageKt;

import kotlin.Unit;

public final class OrderReceiptActivitySingletons {
    public static final OrderReceiptActivitySingletons INSTANCE = new OrderReceiptActivitySingletons();
    /**
     * Key -1470955024 is passed again to traceEventStart, linking trace events to this lambda.
     */
    public static Function2 content = ComposableLambdaKt.composableLambdaInstance(-1470955024, false,
            (Function2) (composer, changed) -> renderContent((Composer) composer, (int) changed));

    public static final Unit renderContent(Composer composer, int changed) {
        // Skip when no input changed and the composer allows skipping
        if ((changed & 3) == 2 && composer.getSkipping()) {
            // Reached only when changed & 3 equals 2 and the composer can skip. For example,
            // changed = 2 skips, while changed = 3 (3 & 3 = 3) renders.
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1470955024, changed, -1,
                        "com.fensaren.phone_printer.printer_receipt.order_receipt.activity.ComposableSingletons$OrderReceiptActivityKt.lambda$-1470955024.<anonymous> (OrderReceiptActivity.kt:40)");
            }
            OrderReceiptPageKt.OrderReceiptPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Returned on both the skip and the render path.
        return Unit.INSTANCE;
    }

    public final Function2 getContent() {
        return content;
    }
}

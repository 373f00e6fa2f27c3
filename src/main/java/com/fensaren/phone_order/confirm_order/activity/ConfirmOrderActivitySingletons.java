/*
 * Holds two shared composable lambdas for the confirm order screen. confirmOrderPage draws
 * ConfirmOrderPage, and content passes confirmOrderPage into WindowInsetsKt.a. Both are built once
 * at class load, and only content is exposed through INSTANCE.getContent().
 */
package com.fensaren.phone_order.confirm_order.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.google.accompanist.insets.WindowInsetsKt;
import com.fensaren.phone_order.confirm_order.ui.page.ConfirmOrderPageKt;

import kotlin.Unit;

/* Composable lambdas hoisted out of the confirm order activity. */
public final class ConfirmOrderActivitySingletons {

    /**
     * This single instance is used to reach getContent; the lambdas themselves are static fields.
     */
    public static final ConfirmOrderActivitySingletons INSTANCE = new ConfirmOrderActivitySingletons();

    /**
     * Declared before content, so it is already assigned by the time content can run. It has no
     * getter in this class.
     */
    public static Function2 confirmOrderPage = ComposableLambdaKt.composableLambdaInstance(-1665625375, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1665625375, i, -1, "com.fensaren.phone_order.confirm_order.activity.ComposableSingletons$ConfirmOrderActivityKt.lambda$-1665625375.<anonymous> (ConfirmOrderActivity.kt:31)");
            }
            // The page is called with nothing but the composer and a flags value of zero.
            ConfirmOrderPageKt.ConfirmOrderPage(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /* The confirm order page wrapped in the window insets provider. */
    public static Function2 content = ComposableLambdaKt.composableLambdaInstance(993271815, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(993271815, i, -1, "com.fensaren.phone_order.confirm_order.activity.ComposableSingletons$ConfirmOrderActivityKt.lambda$993271815.<anonymous> (ConfirmOrderActivity.kt:31)");
            }
            // confirmOrderPage is read from the static field on each call rather than captured.
            // Because that field is public and not final, reassigning it changes what content
            // draws.
            WindowInsetsKt.a(false, false, confirmOrderPage, composer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Only content has a getter; confirmOrderPage is otherwise reachable only through its public
     * field.
     */
    public final Function2 getContent() {
        return content;
    }
}

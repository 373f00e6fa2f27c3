/*
 * Holds one shared composable lambda that renders SplitOrderScreen as the split order activity's
 * content. The static initializer builds it once, and its invoke forwards to content, which either
 * draws the screen or skips when Compose reports nothing has changed.
 */
package com.fensaren.zenritra.split_order.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import teldato.SplitOrderPageKt;

/**
 * SplitOrderActivity page
 */
public final class SplitOrderActivityComposables {
  public static final SplitOrderActivityComposables INSTANCE;
  public static Function2<Composer, Integer, Unit> composableLambda;

  static {
      INSTANCE = new SplitOrderActivityComposables();
      composableLambda = ComposableLambdaKt.composableLambdaInstance(2081724275, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer integer) {
            return SplitOrderActivityComposables.content(composer, integer);
        }
    });
  }

  public static final Unit content(Composer $composer, int $changed) {
    // The body runs unless the low two bits of $changed equal 2 and the composer is skipping; for
    // example, $changed 2 while skipping jumps to the group end, and $changed 0 draws the screen.
    if (((3 & $changed) != 2 || !$composer.getSkipping())) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2081724275, $changed, -1, "com.fensaren.zenritra.split_order.activity.ComposableSingletons$SplitOrderActivityKt.lambda$2081724275.<anonymous> (SplitOrderActivity.kt:18)");
        }
        SplitOrderPageKt.SplitOrderScreen($composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    } else {
        $composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }

  public final Function2<Composer, Integer, Unit> getComposableLambda() {
    return composableLambda;
  }
}

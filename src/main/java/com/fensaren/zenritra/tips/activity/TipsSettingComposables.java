/*
 * Holds one shared composable lambda that renders TipsSettingPage as the tips setting content. The
 * static initializer builds it once, and its invoke forwards to content, which draws the page or
 * skips it when Compose reports no change.
 */
package com.fensaren.zenritra.tips.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import app.checkout.tips.TipsSettingPageKt;

public final class TipsSettingComposables {
  public static final TipsSettingComposables INSTANCE;
  public static Function2<Composer, Integer, Unit> composableLambda;

  static {
      INSTANCE = new TipsSettingComposables();
       composableLambda = ComposableLambdaKt.composableLambdaInstance(-1913445758, false, new Function2<Composer, Integer, Unit>() {
        @Override
         public Unit invoke(Composer composer, Integer integer) {
             return TipsSettingComposables.content(composer, integer);
         }
    });
  }

  public static final Unit content(Composer $composer, int $changed) {
    // The body runs unless the low two bits of $changed are 2 and the composer is skipping; for
    // example, $changed 2 while skipping skips to the group end, and $changed 0 draws the page.
    if (((3 & $changed) != 2 || !$composer.getSkipping())) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1913445758, $changed, -1, "com.fensaren.zenritra.tips.activity.ComposableSingletons$TipsSettingActivityKt.lambda$-1913445758.<anonymous> (TipsSettingActivity.kt:21)");
        }
        TipsSettingPageKt.TipsSettingPage($composer, 0);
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

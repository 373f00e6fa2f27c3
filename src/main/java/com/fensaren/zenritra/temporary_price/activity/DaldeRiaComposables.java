/*
 * Holds one shared composable lambda that draws the temporary charge page through
 * DaldeRiaPage.buildChargePage. The static initializer creates it once with a fixed key,
 * and invoke forwards to content, which either draws the page or skips it when nothing has
 * changed.
 */
package com.fensaren.zenritra.temporary_price.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import app.checkout.ui.DaldeRiaPage;

public final class DaldeRiaComposables {
  public static final DaldeRiaComposables INSTANCE;
  public static Function2<Composer, Integer, Unit> composableLambda;

  static {
      INSTANCE = new DaldeRiaComposables();
      composableLambda = ComposableLambdaKt.composableLambdaInstance(-914596183, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer integer) {
            return DaldeRiaComposables.content(composer, integer);
        }
    });
  }

  public static final Unit content(Composer $composer, int $changed) {
    // The page is skipped only when the low two bits of $changed are 2 and the composer is
    // skipping; for example, $changed 2 on a skipping composer goes to the group end, and $changed
    // 0 draws it.
    if (((3 & $changed) != 2 || !$composer.getSkipping())) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-914596183, $changed, -1, "com.fensaren.zenritra.temporary_price.activity.ComposableSingletons$DaldeRiaActivityKt.lambda$-914596183.<anonymous> (DaldeRiaActivity.kt:28)");
        }
        DaldeRiaPage.buildChargePage($composer, 0);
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

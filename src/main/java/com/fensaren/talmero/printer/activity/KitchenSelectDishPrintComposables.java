/*
 * Holds one shared composable lambda that draws a CommonAppBar titled from the select_product
 * string, with no other content. The static initializer creates it once with a fixed key, its
 * invoke forwards to content, and getComposableLambda hands every caller that same instance.
 */
package com.fensaren.talmero.printer.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.R;
import com.fensaren.talmero.ui.view.CommonAppBarKt;

import kotlin.Unit;

public final class KitchenSelectDishPrintComposables {
  public static final KitchenSelectDishPrintComposables INSTANCE;
  public static Function2<Composer, Integer, Unit> composableLambda;

  static {
      INSTANCE = new KitchenSelectDishPrintComposables();
      composableLambda = ComposableLambdaKt.composableLambdaInstance(-1472065256, false, new Function2<Composer, Integer, Unit>() {
          @Override
          public Unit invoke(Composer composer, Integer integer) {
              return KitchenSelectDishPrintComposables.content(composer, integer);
          }
    });
  }

  public static final Unit content(Composer $composer, int $changed) {
    // Drawing is skipped only when the low two bits of $changed are 2 and the composer is
    // skipping; for example, $changed 2 on a skipping composer jumps over the group, and $changed
    // 0 draws the bar.
    if (((3 & $changed) != 2 || !$composer.getSkipping())) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1472065256, $changed, -1, "com.fensaren.talmero.printer.activity.ComposableSingletons$KitchenSelectDishPrintPageKt.lambda$-1472065256.<anonymous> (KitchenSelectDishPrintPage.kt:54)");
        }
        // Only the title and a 1 dp value are given explicitly; the title string is resolved
        // through the current composer.
        CommonAppBarKt.CommonAppBar(null, StringResources_androidKt.stringResource(R.string.select_product, $composer, 0), 0L, 0, false, null, 0L, null, 0.0f, null, Dp.constructor_impl(1), null, $composer, 0, 6, 3069);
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

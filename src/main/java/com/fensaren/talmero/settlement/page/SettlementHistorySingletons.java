/*
 * Keeps a single composable lambda for the settlement history page's app bar, a CommonAppBar
 * titled with the settlement_history string. Callers take it from getLambda. Its invoke converts
 * the boxed Integer to int and delegates to content, which does all the rendering.
 */
package com.fensaren.talmero.settlement.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.R;
import com.fensaren.talmero.ui.view.CommonAppBarKt;

import kotlin.Unit;

/**
 * ComposableSingletons$SettlementHistoryPageKt
 * - 对应函数：lambda$-453760297
 * - 功能: SettlementHistory => CommonAppBar
 **/


public final class SettlementHistorySingletons {
    public static final SettlementHistorySingletons INSTANCE = new SettlementHistorySingletons();

  public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-453760297, false, new Function2<Composer, Integer, Unit>() {
    @Override
    public Unit invoke(Composer composer, Integer num) {
      return content(composer, num.intValue());
    }
  });

  public static final Unit content(Composer composer, int num) {
    // num carries the caller's flags. When its low two bits equal 2 and skipping is allowed,
    // nothing is re-emitted and the previously composed bar stays.
    if ((num & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-453760297, num, -1, "com.fensaren.talmero.settlement.page.ComposableSingletons$SettlementHistoryPageKt.lambda$-453760297.<anonymous> (SettlementHistoryPage.kt:36)");
      }
      String title = StringResources_androidKt.stringResource(R.string.settlement_history, composer, 0);
      // Besides the title, every argument other than Dp.constructor_impl(1), the composer and the
      // three trailing integers is null, zero or false.
      CommonAppBarKt.CommonAppBar(null, title, 0L, 0, false, null, 0L, null, 0.0F, null, Dp.constructor_impl(1), null, composer, 0, 6, 3069);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    return Unit.INSTANCE;
  }

  public final Function2 getLambda() {
    return lambda;
  }
}

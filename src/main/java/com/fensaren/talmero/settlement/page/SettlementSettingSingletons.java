/*
 * Supplies one shared composable lambda that renders the settlement setting page's app bar, a
 * CommonAppBar titled with the settlement_auto_settlement string. The static field is built once,
 * and its invoke forwards to content with the unboxed flags. getLambda hands out that same
 * instance to every caller.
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
 * ComposableSingletons$SettlementSettingPageKt
 * - 对应函数：lambda$101800031
 **/


public final class SettlementSettingSingletons {
    public static final SettlementSettingSingletons INSTANCE = new SettlementSettingSingletons();

  public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(101800031, false, new Function2<Composer, Integer, Unit>() {
    @Override
    public Unit invoke(Composer composer, Integer num) {
      return content(composer, num.intValue());
    }
  });

  public static final Unit content(Composer composer, int num) {
    // With the low two bits of num equal to 2 and skipping allowed, the composer jumps over the
    // group. Otherwise the bar is composed inside a trace event keyed 101800031.
    if ((num & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(101800031, num, -1, "com.fensaren.talmero.settlement.page.ComposableSingletons$SettlementSettingPageKt.lambda$101800031.<anonymous> (SettlementSettingPage.kt:68)");
      }
      // This resource is the only difference from the other app-bar lambdas here; the CommonAppBar
      // call is the same in all four.
      String title = StringResources_androidKt.stringResource(R.string.settlement_auto_settlement, composer, 0);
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

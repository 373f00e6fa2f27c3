/*
 * Holds one shared composable lambda that draws the settlement record page's app bar, a
 * CommonAppBar titled with the settlement_settlement_record string. The static lambda field
 * forwards to content. Callers get that same instance through getLambda, so nothing new is built
 * on each recomposition.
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
 * ComposableSingletons$DeepLInkingSettlementRecordPageKt
 * - 对应函数：lambda$-391933919
 * - 功能: SettlementRecordPage 的 CommonAppBar
 **/

public final class SettlementRecordSingletons {
    public static final SettlementRecordSingletons INSTANCE = new SettlementRecordSingletons();

  /**
   * Built once when the class loads, under key -391933919. content passes the same key to
   * traceEventStart, so the lambda and its trace events share one identity.
   */
  public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-391933919, false, new Function2<Composer, Integer, Unit>() {
    @Override
    public Unit invoke(Composer composer, Integer num) {
      return content(composer, num.intValue());
    }
  });

  public static final Unit content(Composer composer, int num) {
    // Skips the whole body when the low two bits of num equal 2 and the composer allows skipping.
    // Otherwise it resolves the title and emits the bar.
    if ((num & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-391933919, num, -1, "com.fensaren.talmero.settlement.page.ComposableSingletons$DeepLInkingSettlementRecordPageKt.lambda$-391933919.<anonymous> (DeepLInkingSettlementRecordPage.kt:53)");
      }
      String title = StringResources_androidKt.stringResource(R.string.settlement_settlement_record, composer, 0);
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

/*
 * Holds one shared composable lambda that draws the settlement record page's app bar, a
 * CommonAppBar titled with the settlement_settlement_record string. The static lambda field
 * forwards to content. Callers get that same instance through getLambda, so nothing new is built
 * on each recomposition.
 */
package com.fensaren.talmero.settlement.page;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.talmero.R;
import com.fensaren.talmero.ui.view.CommonAppBarKt;

import li.y_2;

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
  public static p_2 lambda = ComposableLambdaKt.composableLambdaInstance(-391933919, false, new p_2<Composer, Integer, y_2>() {
    @Override
    public y_2 invoke(Composer composer, Integer num) {
      return content(composer, num.intValue());
    }
  });

  public static final y_2 content(Composer composer, int num) {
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
    return y_2.a;
  }

  public final p_2 getLambda() {
    return lambda;
  }
}

/*
 * Holds a shared composable lambda whose body draws nothing: apart from the skip check and the
 * trace bracketing, content only returns y_2.a. It is created once and handed out through
 * getLambda, so every caller reuses the same empty slot content.
 */
package com.fensaren.talmero.settlement.page;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import li.y_2;

/**
 * ComposableSingletons$EnterTipsPageKt
 * - 对应函数：lambda$-363038457
 * - 功能: 无
 **/


public final class EnterTipsPageSingletons {
    public static final EnterTipsPageSingletons INSTANCE = new EnterTipsPageSingletons();

  public static p_2 lambda = ComposableLambdaKt.composableLambdaInstance(-363038457, false, new p_2<Composer, Integer, y_2>() {
    @Override
    public y_2 invoke(Composer composer, Integer num) {
      return content(composer, num.intValue());
    }
  });

  public static final y_2 content(Composer composer, int num) {
    // When the low two bits of num are 2 and the composer can skip, the group is skipped. The
    // other branch only opens and closes a trace event, so neither path emits UI.
    if ((num & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-363038457, num, -1, "com.fensaren.talmero.settlement.page.ComposableSingletons$EnterTipsPageKt.lambda$-363038457.<anonymous> (EnterTipsPage.kt:650)");
      }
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

/*
 * Holds a shared composable lambda whose body draws nothing: apart from the skip check and the
 * trace bracketing, content only returns Unit.INSTANCE. It is created once and handed out through
 * getLambda, so every caller reuses the same empty slot content.
 */
package com.fensaren.talmero.settlement.page;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

/**
 * ComposableSingletons$EnterTipsPageKt
 * - 对应函数：lambda$-363038457
 * - 功能: 无
 **/


public final class EnterTipsPageSingletons {
    public static final EnterTipsPageSingletons INSTANCE = new EnterTipsPageSingletons();

  public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-363038457, false, new Function2<Composer, Integer, Unit>() {
    @Override
    public Unit invoke(Composer composer, Integer changed) {
      return content(composer, changed.intValue());
    }
  });

  public static final Unit content(Composer composer, int changed) {
    // When the low two bits of changed are 2 and the composer can skip, the group is skipped. The
    // other branch only opens and closes a trace event, so neither path emits UI.
    if ((changed & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-363038457, changed, -1, "com.fensaren.talmero.settlement.page.ComposableSingletons$EnterTipsPageKt.lambda$-363038457.<anonymous> (EnterTipsPage.kt:650)");
      }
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

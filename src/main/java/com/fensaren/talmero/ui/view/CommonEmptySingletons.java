/*
 * Holds a shared composable lambda for the common empty view whose body emits nothing. It is built
 * once with key -669800014, and content only skips or opens and closes a trace event before
 * returning Unit.INSTANCE.
 */
package com.fensaren.talmero.ui.view;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

/**
 * ComposableSingletons$CommonEmptyKt
 * - 对应函数： lambda$-669800014
 * - 功能: 无
 **/

public final class CommonEmptySingletons {
  public static final CommonEmptySingletons INSTANCE = new CommonEmptySingletons();

  public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-669800014, false, new Function2<Composer, Integer, Unit>() {
    @Override
    public Unit invoke(Composer composer, Integer changed) {
      return content(composer, changed.intValue());
    }
  });

  public static final Unit content(Composer composer, int changed) {
    // When the low two bits of changed are 2 and the composer is skipping, the group is skipped.
    // Either way no UI is produced.
    if ((changed & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-669800014, changed, -1, "com.fensaren.talmero.ui.view.ComposableSingletons$CommonEmptyKt.lambda$-669800014.<anonymous> (CommonEmpty.kt:21)");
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

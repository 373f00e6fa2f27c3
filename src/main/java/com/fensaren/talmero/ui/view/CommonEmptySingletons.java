/*
 * Holds a shared composable lambda for the common empty view whose body emits nothing. It is built
 * once with key -669800014, and content only skips or opens and closes a trace event before
 * returning y_2.a.
 */
package com.fensaren.talmero.ui.view;

import aj.p_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import li.y_2;

/**
 * ComposableSingletons$CommonEmptyKt
 * - 对应函数： lambda$-669800014
 * - 功能: 无
 **/

public final class CommonEmptySingletons {
  public static final CommonEmptySingletons INSTANCE = new CommonEmptySingletons();

  public static p_2 lambda = ComposableLambdaKt.composableLambdaInstance(-669800014, false, new p_2<Composer, Integer, y_2>() {
    @Override
    public y_2 invoke(Composer composer, Integer num) {
      return content(composer, num.intValue());
    }
  });

  public static final y_2 content(Composer composer, int num) {
    // When the low two bits of num are 2 and the composer is skipping, the group is skipped.
    // Either way no UI is produced.
    if ((num & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-669800014, num, -1, "com.fensaren.talmero.ui.view.ComposableSingletons$CommonEmptyKt.lambda$-669800014.<anonymous> (CommonEmpty.kt:21)");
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

/*
 * Holds a shared composable lambda for the common button whose body emits nothing. content only
 * performs the skip check and an empty trace bracket before returning Unit.a. getLambda always
 * returns the one instance made at class load.
 */
package com.fensaren.talmero.ui.view;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

/**
 * ComposableSingletons$CommonButtonKt
 * - 对应函数: lambda$-2079974973
 * - 功能: 无功能
 **/

public final class CommonButtonSingletons {
    public static final CommonButtonSingletons INSTANCE = new CommonButtonSingletons();

  public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-2079974973, false, new Function2<Composer, Integer, Unit>() {
    @Override
    public Unit invoke(Composer composer, Integer changed) {
      return content(composer, changed.intValue());
    }
  });

  public static final Unit content(Composer composer, int changed) {
    // Both branches leave the composition unchanged: one skips the group, the other only starts
    // and ends a trace event when tracing is on.
    if ((changed & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-2079974973, changed, -1, "com.fensaren.talmero.ui.view.ComposableSingletons$CommonButtonKt.lambda$-2079974973.<anonymous> (CommonButton.kt:33)");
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

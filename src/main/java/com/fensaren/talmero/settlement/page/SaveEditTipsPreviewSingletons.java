/*
 * Provides one shared composable lambda that draws the app bar for the tips edit preview, a
 * CommonAppBar titled with the phone_tips_edit_preview string. content holds the body. The static
 * lambda's invoke only unboxes the Integer flags and forwards to content, and getLambda returns
 * that single instance.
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
 * ComposableSingletons$SaveEditTipsPreviewPageKt
 * - 对应函数：lambda$1080608987
 * - 功能: SaveEditTipsPreviewPage 的 CommonAppBar
 **/

public final class SaveEditTipsPreviewSingletons {
    public static final SaveEditTipsPreviewSingletons INSTANCE = new SaveEditTipsPreviewSingletons();

  /**
   * Created once with key 1080608987, which content also uses for traceEventStart, so the lambda
   * and its trace events stay under one key.
   */
  public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(1080608987, false, new Function2<Composer, Integer, Unit>() {
    @Override
    public Unit invoke(Composer composer, Integer num) {
      return content(composer, num.intValue());
    }
  });

  public static final Unit content(Composer composer, int num) {
    if ((num & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1080608987, num, -1, "com.fensaren.talmero.settlement.page.ComposableSingletons$SaveEditTipsPreviewPageKt.lambda$1080608987.<anonymous> (SaveEditTipsPreviewPage.kt:52)");
      }
      // The title is resolved through the composer on every run that is not skipped, rather than
      // being cached in the lambda.
      String title = StringResources_androidKt.stringResource(R.string.phone_tips_edit_preview, composer, 0);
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

/*
 * Holds two Compose lambdas used as the main screen's top layer and navigation tab content. Each
 * wraps a plain function that either skips or draws one composable, with optional tracing.
 */
package com.fensaren.phone_app.main.activity;

import functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_app.main.ui.view.MainTopLayerViewKt;
import com.fensaren.phone_app.main.ui.view.NavigationBarKt;

import lang.Unit2;

public final class MainActivityComposables {
   public static final MainActivityComposables INSTANCE = new MainActivityComposables();

   /**
    * The key given here is the same one passed to traceEventStart in topLayerContent.
    */
   public static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(877969873, false,
           (Function2) (composer, changed) -> topLayerContent((Composer) composer, (Integer) changed));

   public static Function2 bottomBarLambda = ComposableLambdaKt.composableLambdaInstance(-973910072, false,
           (Function2) (composer, changed) -> navigationTabContent((Composer) composer, (Integer) changed));

   public static final Unit2 topLayerContent(Composer composer, int changed) {
      // Skips only when the low two bits of changed equal 2 and the composer allows skipping:
      // changed 2 gives 2&3=2 and may skip, while changed 0 gives 0 and always draws.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         // Trace start and end are each guarded, so nothing is recorded unless tracing is in
         // progress.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(877969873, changed, -1,
                    "com.fensaren.phone_app.main.activity.ComposableSingletons$MainActivityKt.lambda$877969873.<anonymous> (MainActivity.kt:186)");
         }
         NavigationBarKt.MainTopLayer(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }
      return Unit2.INSTANCE;
   }

   public static final Unit2 navigationTabContent(Composer composer, int changed) {
      // Same skip rule as topLayerContent.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-973910072, changed, -1,
                    "com.fensaren.phone_app.main.activity.ComposableSingletons$MainActivityKt.lambda$-973910072.<anonymous> (MainActivity.kt:191)");
         }
         // This lambda draws NavigationBar from MainTopLayerViewKt and passes 0 as its changed
         // flags.
         MainTopLayerViewKt.NavigationBar(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }
      return Unit2.INSTANCE;
   }

   public final Function2 getContentLambda() {
      return contentLambda;
   }

   public final Function2 getBottomBarLambda() {
      return bottomBarLambda;
   }
}

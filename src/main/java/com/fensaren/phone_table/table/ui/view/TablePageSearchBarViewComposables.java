/*
 * Holds one static Compose lambda, exposed by getLambda, that draws the ic_call_service drawable
 * as a 44 dp square image. The draw is skipped when changed & 3 equals 2 and the composer may
 * skip, and trace events wrap it only while tracing is active.
 */
package com.fensaren.phone_table.table.ui.view;

import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.fensaren.phone_table.R;

import kotlin.Unit;

public final class TablePageSearchBarViewComposables {
   public static final TablePageSearchBarViewComposables INSTANCE = new TablePageSearchBarViewComposables();
   public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(1708264694, false,
         (Function2) (composer, changed) -> content((Composer) composer, (int) changed));

   public static final Unit content(Composer composer, int changed) {
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1708264694, changed, -1, "com.fensaren.phone_table.table.ui.view.ComposableSingletons$TablePageSearchBarViewKt.lambda$1708264694.<anonymous> (TablePageSearchBarView.kt:102)");
         }

         // Dp.constructor_impl(44) gives 44 dp, and size applies it to both width and height, so
         // the icon fills a fixed 44 by 44 dp box.
         Modifier modifier = SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(44));
         // The content description is null, so accessibility services get no label for this icon.
         ImageKt.Image(PainterResources_androidKt.painterResource(R.drawable.ic_call_service, composer, 0), null, modifier, null, null, 0.0F, null, composer, 432, 120);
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

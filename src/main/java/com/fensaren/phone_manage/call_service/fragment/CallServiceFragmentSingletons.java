/*
 * Holds one shared composable lambda for the call service page, created once at class load so
 * every use gets the same instance. The lambda forwards to invokeContent, which either skips its
 * group or emits the page between optional trace events.
 */
package com.fensaren.phone_manage.call_service.fragment;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fensaren.phone_manage.call_service.ui.page.CallServicePageKt;

import kotlin.Unit;

public final class CallServiceFragmentSingletons {
   public static final CallServiceFragmentSingletons INSTANCE = new CallServiceFragmentSingletons();
   // Composable content that shows the call service page.
   public static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(524806714, false,
         (Function2) (composer, changed) -> invokeContent((Composer) composer, (int) changed));

   public static final Unit invokeContent(Composer composer, int changed) {
      // Traced: changed = 2 with a skipping composer skips the group, while changed = 3 gives (3 &
      // 3) = 3, so the page is always emitted.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(524806714, changed, -1, "com.fensaren.phone_manage.call_service.fragment.ComposableSingletons$CallServiceFragmentKt.lambda$524806714.<anonymous> (CallServiceFragment.kt:26)");
         }

         CallServicePageKt.CallServicePage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   public final Function2 getContentLambda() {
      return contentLambda;
   }
}

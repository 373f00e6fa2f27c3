/*
 * Builds two static composable lambdas for the login screen. loginPageLambda draws LoginPage.
 * insetsLambda passes loginPageLambda to WindowInsetsKt.ProvideWindowInsets, so the page is drawn nested inside that
 * call. Both lambdas are created once in the static initializer, each with a fixed key that
 * matches its trace key. getInsetsLambda hands the outer lambda to callers.
 */
package com.fensaren.phone_login.password.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.google.accompanist.insets.WindowInsetsKt;
import com.fensaren.phone_login.password.ui.page.LoginPageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Holds the composable lambdas that make up the login screen content.
public final class LoginActivityComposables {
   public static Function2 insetsLambda;
   public static Function2 loginPageLambda;
   public static final LoginActivityComposables INSTANCE;

   public static final Unit loginPageContent(Composer composer, int changed) {
      // The body runs unless the low two bits of changed equal 2 and the composer is skipping. For
      // example, changed 2 (or 6) on a skipping composer jumps to the group end, while changed 0
      // or 1 always draws LoginPage.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(454785122, changed, -1, "com.fensaren.phone_login.password.activity.ComposableSingletons$LoginActivityKt.lambda$454785122.<anonymous> (LoginActivity.kt:37)");
         }

         LoginPageKt.LoginPage(composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   public static final Unit insetsContent(Composer composer, int changed) {
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-883826436, changed, -1, "com.fensaren.phone_login.password.activity.ComposableSingletons$LoginActivityKt.lambda$-883826436.<anonymous> (LoginActivity.kt:37)");
         }

         WindowInsetsKt.ProvideWindowInsets(false, false, loginPageLambda, composer, 384, 3);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   public final Function2 getInsetsLambda() {
      return insetsLambda;
   }

   static {
      LoginActivityComposables instance = new LoginActivityComposables();
      INSTANCE = instance;
      // loginPageLambda is assigned before insetsLambda. insetsContent reads it at composition
      // time, after this initializer has run, so it finds a non-null lambda.
      loginPageLambda = ComposableLambdaKt.composableLambdaInstance(454785122, false, (Function2) (composer, changed) -> loginPageContent((Composer) composer, (int) changed));
      insetsLambda = ComposableLambdaKt.composableLambdaInstance(-883826436, false, (Function2) (composer, changed) -> insetsContent((Composer) composer, (int) changed));
   }
}

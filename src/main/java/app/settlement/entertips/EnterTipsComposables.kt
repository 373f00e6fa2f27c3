package app.settlement.entertips

import androidx.compose.runtime.Composable

// Empty composable content for the enter-tips page
object EnterTipsComposables {
  /**
   * Renders nothing; callers passing it get an empty slot.
   */
  val enterTipsLambda: @Composable () -> Unit = {
      
  }
}

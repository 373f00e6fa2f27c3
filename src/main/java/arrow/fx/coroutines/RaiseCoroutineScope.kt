/*
 * Combines a raise context with a coroutine scope: the raise argument goes to the superclass and
 * every CoroutineScope member is delegated to scope.
 */
package arrow.fx.coroutines

import arrow.core.raise.b_2
import arrow.core.raise.c
import kotlinx.coroutines.CoroutineScope

class RaiseCoroutineScope<in Error>(
  raise: b_2<Error>,
  val scope: CoroutineScope
) : c<Error>(raise), CoroutineScope by scope

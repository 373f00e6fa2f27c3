/*
 * Wraps a string so it is only built through the factory method.
 */
package com.braberix.api.paymentsdk.response.domain

@JvmInline
public value class RRN private constructor(private val value: String) {
  fun string(): String = value

  companion object {
    fun create(value: String): RRN = RRN(value)
  }
}

/*
 * Gives a default-argument entry point that forwards to
 * ResumeDependantOperationExecutor.executeDependantOperation and rejects any call with a non-null
 * marker.
 */
package com.braberix.api.cloud.application.cloudoperations.dependantoperation;

import com.braberix.api.shared.Currency;

import java.math.BigInteger;

public abstract class DependantOperationDefaults {
  // Applies default arguments: bit 8 of the mask means the flag was omitted and defaults to false.
  public static void executeDependantOperationDefault(ResumeDependantOperationExecutor executor,
      BigInteger value, Currency currency, String reference, boolean flag, int mask, Object marker) {
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeDependantOperation");
    }
    // Tests value 8 of the mask. A mask of 8 or 9 sends false whatever flag holds, while a mask of
    // 0 or 7 passes flag through unchanged.
    executor.executeDependantOperation(value, currency, reference, (mask & 8) != 0 ? false : flag);
  }
}

/*
 * Extends the linked SDK operation with amount and currency held as strings, unlike the
 * BigInteger-based operations.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.Options

abstract class SdkApiOperationWithAmounts(val amount: String, val currency: String, originalGuid: String, options: Options): SdkApiLinkedOperation(originalGuid, options)

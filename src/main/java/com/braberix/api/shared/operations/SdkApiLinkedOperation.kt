/*
 * Serves as the base for SDK operations that point to an earlier transaction through originalGuid.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.Options

abstract class SdkApiLinkedOperation(val originalGuid: String, options: Options): SdkApiOperation(options)

/*
 * Serves as the base for SDK operations, and each one gets a millisecond-formatted timestamp at
 * construction that callers may overwrite later.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.Util
import com.braberix.api.shared.options.Options

abstract class SdkApiOperation(options: Options) : BaseOperation(options) {
    var timestamp: String = Util.getFormattedNowDateMillis()
}

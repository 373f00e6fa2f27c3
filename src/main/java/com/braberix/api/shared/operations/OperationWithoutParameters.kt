/*
 * Base for operations that carry only options, defaulting to fresh Options.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.Options

abstract class OperationWithoutParameters(options: Options = Options()) : BaseOperation(options)

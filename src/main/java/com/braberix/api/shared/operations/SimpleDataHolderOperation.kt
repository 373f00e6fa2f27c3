/*
 * The type is always undefined and the options are a new default Options, so only data tells one
 * instance from another.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.Options

/**
 * Operation that can be used send arbitrary data similar to the operations with parameter (without a timestamp for example)
 */
class SimpleDataHolderOperation(val data: Any): BaseOperation(Options()) {
    override val type: Operations
        get() = Operations.undefined
}

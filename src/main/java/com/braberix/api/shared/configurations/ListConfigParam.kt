/*
 * Base for list-valued configuration parameters; its subclasses always report LIST.
 */
package com.braberix.api.shared.configurations

sealed class ListConfigParam<T> : ConfigParam<List<T>>() {
    override val paramType: ParamType
        get() = ParamType.LIST
}

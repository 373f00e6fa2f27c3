/*
 * Common shape of every typed parameter; sealed, so subclasses must share this package and module,
 * and a when over them can be exhaustive.
 */
package com.braberix.api.shared.configurations

/**
 * Base type of the typed configuration parameters.
 */
sealed class ConfigParam<T> {
    abstract val paramKey: String
    abstract val paramType: ParamType
    abstract val paramValue: T?
    abstract val label: String
    abstract val category: String
    abstract val defaultValue: T
    abstract val description: String
    abstract val isReadOnly: Boolean
    abstract val dependsOnParamKey: String?
    abstract val dependsOnParamValue: String?
    abstract val reference: String?
}

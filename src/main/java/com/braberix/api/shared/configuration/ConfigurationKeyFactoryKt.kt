/*
 * Converts schema ConfigParam objects into typed keys, either bare through toConfigurationKey or
 * with a current value through toKeyValuePair. Both functions dispatch on the concrete ConfigParam
 * subtype and copy its metadata into the matching key class, renaming paramKey to name, pattern to
 * regex, and min and max to minValue and maxValue. Option, string-list and numeric-list keys also
 * take their options or limits. The two functions repeat this mapping, so a field changed in one
 * branch must change in the other, or the two paths build different keys for the same param.
 * JvmName fixes the Java class that holds these top-level functions.
 */
@file:JvmName("ConfigurationKeyFactoryKt")

package com.braberix.api.shared.configuration

import com.braberix.api.shared.configurations.BooleanConfigParam
import com.braberix.api.shared.configurations.ConfigParam
import com.braberix.api.shared.configurations.DecimalConfigParam
import com.braberix.api.shared.configurations.DecimalListConfigParam
import com.braberix.api.shared.configurations.IntegerConfigParam
import com.braberix.api.shared.configurations.IntegerListConfigParam
import com.braberix.api.shared.configurations.MultipleOptionConfigParam
import com.braberix.api.shared.configurations.SingleOptionConfigParam
import com.braberix.api.shared.configurations.StringConfigParam
import com.braberix.api.shared.configurations.StringListConfigParam

/**
 * Splits a raw string on commas and removes empty tokens. Used to parse
 * the value of multiple-option params.
 */
fun String.splitToOptionList(): List<String> = this.split(",").filter { it.isNotEmpty() }

/**
 * Factory functions to convert schema [ConfigParam] instances into typed
 * [ConfigurationKeyValuePair] instances.
 *
 * Each factory maps a [ConfigParam] subtype to the corresponding
 * [ConfigurationKey] + current value, falling back to the default value.
 */
fun ConfigParam<*>.toKeyValuePair(): ConfigurationKeyValuePair<*> {
    // The when is an expression with no else, so it compiles only while these nine branches cover
    // every ConfigParam subtype. Each value is paramValue when it is non-null, and defaultValue
    // otherwise. Only the multiple-option branch reshapes the value, splitting the raw string with
    // splitToOptionList: "a,,b," becomes [a, b], and an empty string becomes an empty list because
    // split yields one empty token that the filter drops. Tokens are not trimmed, so "a, b" gives
    // "a" and " b".
    return when (this) {
        is BooleanConfigParam -> ConfigurationKeyValuePair(
            key = BooleanConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = paramValue ?: defaultValue
        )
        is StringConfigParam -> ConfigurationKeyValuePair(
            key = StringConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = paramValue ?: defaultValue
        )
        is IntegerConfigParam -> ConfigurationKeyValuePair(
            key = IntegerConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = paramValue ?: defaultValue
        )
        is DecimalConfigParam -> ConfigurationKeyValuePair(
            key = DecimalConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = paramValue ?: defaultValue
        )
        is SingleOptionConfigParam -> ConfigurationKeyValuePair(
            key = SingleOptionConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                options = options,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = paramValue ?: defaultValue
        )
        is MultipleOptionConfigParam -> ConfigurationKeyValuePair(
            key = MultipleOptionConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                options = options,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = (paramValue ?: defaultValue).splitToOptionList()
        )
        is StringListConfigParam -> ConfigurationKeyValuePair(
            key = StringListConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                minLength = minLength,
                maxLength = maxLength,
                pattern = pattern,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = paramValue ?: defaultValue
        )
        is IntegerListConfigParam -> ConfigurationKeyValuePair(
            key = IntegerListConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                min = min,
                max = max,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = paramValue ?: defaultValue
        )
        is DecimalListConfigParam -> ConfigurationKeyValuePair(
            key = DecimalListConfigurationKey(
                name = paramKey,
                category = category,
                isReadOnly = isReadOnly,
                min = min,
                max = max,
                label = label,
                description = description,
                dependsOnParamKey = dependsOnParamKey,
                dependsOnParamValue = dependsOnParamValue
            ),
            value = paramValue ?: defaultValue
        )
    }
}

/**
 * Converts this [ConfigParam] to a [ConfigurationKey] without attaching a value.
 */
fun ConfigParam<*>.toConfigurationKey(): ConfigurationKey<*> = when (this) {
    is BooleanConfigParam -> BooleanConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
    is StringConfigParam -> StringConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
    is IntegerConfigParam -> IntegerConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
    is DecimalConfigParam -> DecimalConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
    is SingleOptionConfigParam -> SingleOptionConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        options = options,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
    is MultipleOptionConfigParam -> MultipleOptionConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        options = options,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
    is StringListConfigParam -> StringListConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        minLength = minLength,
        maxLength = maxLength,
        pattern = pattern,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
    is IntegerListConfigParam -> IntegerListConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        min = min,
        max = max,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
    is DecimalListConfigParam -> DecimalListConfigurationKey(
        name = paramKey,
        category = category,
        isReadOnly = isReadOnly,
        min = min,
        max = max,
        label = label,
        description = description,
        dependsOnParamKey = dependsOnParamKey,
        dependsOnParamValue = dependsOnParamValue
    )
}

/*
 * Holds the configuration parameters of the terminal by key, with the template, configuration and
 * parameter-values versions they came with.
 */
package com.braberix.api.shared.repo.repo

import com.braberix.api.shared.configurations.BooleanConfigParam
import com.braberix.api.shared.configurations.ConfigParam
import com.braberix.api.shared.configurations.DecimalConfigParam
import com.braberix.api.shared.configurations.DecimalListConfigParam
import com.braberix.api.shared.configurations.IntegerConfigParam
import com.braberix.api.shared.configurations.IntegerListConfigParam
import com.braberix.api.shared.configurations.MultipleOptionConfigParam
import com.braberix.api.shared.configurations.ParamType
import com.braberix.api.shared.configurations.SingleOptionConfigParam
import com.braberix.api.shared.configurations.StringConfigParam
import com.braberix.api.shared.configurations.StringListConfigParam

interface ParamConfigurationStorage {
    val templateVersion: String?
    val configVersion: String?
    val paramValuesVersion: String?
    val keys: Map<String, ParamType>

    /** Replaces every parameter and records the versions they came with. */
    fun load(params: List<ConfigParam<*>>, templateVersion: String, configVersion: String)

    /** Replaces every parameter, keeping the versions. */
    fun setAll(params: List<ConfigParam<*>>)

    fun setParamValuesVersion(version: String?)

    fun getAll(): List<ConfigParam<*>>

    /** Replaces the value of one known parameter. */
    fun update(param: ConfigParam<*>)

    fun getType(key: String): ParamType?
    fun getString(key: String): StringConfigParam?
    fun getBoolean(key: String): BooleanConfigParam?
    fun getInteger(key: String): IntegerConfigParam?
    fun getDecimal(key: String): DecimalConfigParam?
    fun getSingleOption(key: String): SingleOptionConfigParam?
    fun getMultipleOption(key: String): MultipleOptionConfigParam?
    fun getStringList(key: String): StringListConfigParam?
    fun getIntegerList(key: String): IntegerListConfigParam?
    fun getDecimalList(key: String): DecimalListConfigParam?
}

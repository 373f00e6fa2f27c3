/*
 * Reads and writes typed configuration parameters held in a ParamConfigRepository, picking the
 * repository getter or updater that matches the kind of ConfigurationKey or ConfigParam through
 * exhaustive when expressions. Every read resolves to the stored value or, when that is null, the
 * parameter's default. Writes refuse read-only keys by throwing before the repository is touched.
 * Batch writes check every item first and then make one updateMultipleItems call. The async
 * setters run the suspend setters on the injected coroutine scope and expose them as
 * CompletableFutures, and getSnapshot renders every parameter as a text report grouped by
 * category.
 */
package com.braberix.api.configuration

import com.braberix.api.HapiExperimental
import com.braberix.api.di.HapiCoroutineScope
import com.braberix.api.shared.Logger
import com.braberix.api.shared.configuration.BooleanConfigurationKey
import com.braberix.api.shared.configuration.ConfigurationKey
import com.braberix.api.shared.configuration.ConfigurationKeyValuePair
import com.braberix.api.shared.configuration.DecimalConfigurationKey
import com.braberix.api.shared.configuration.DecimalListConfigurationKey
import com.braberix.api.shared.configuration.IntegerConfigurationKey
import com.braberix.api.shared.configuration.IntegerListConfigurationKey
import com.braberix.api.shared.configuration.MultipleOptionConfigurationKey
import com.braberix.api.shared.configuration.ReadOnlyConfigurationKeyException
import com.braberix.api.shared.configuration.SingleOptionConfigurationKey
import com.braberix.api.shared.configuration.StringConfigurationKey
import com.braberix.api.shared.configuration.StringListConfigurationKey
import com.braberix.api.shared.configuration.toConfigurationKey
import com.braberix.api.shared.configuration.toKeyValuePair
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
import com.braberix.api.shared.repo.repo.ParamConfigRepository
import com.braberix.api.shared.repo.repo.UpdateWithKeyItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future
import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.CompletableFuture

@HapiExperimental
class HapiConfigurationManagerImpl(
    private val repository: ParamConfigRepository,
    @HapiCoroutineScope
    private val scope: CoroutineScope,
) : HapiConfigurationManager {

    /**
     * Formats a parameter's effective value (stored value, else default) for the snapshot.
     * Decimals lose trailing zeros and never use exponent form, so 1.500 prints as "1.5" and 1E+2
     * as "100". A multiple-option value is one comma-separated string, and empty segments are
     * dropped, so "a,,b," prints as "a, b". Lists are joined with ", ".
     */
    private fun effectiveValueString(configParam: ConfigParam<*>): String = when (configParam) {
        is BooleanConfigParam -> (configParam.paramValue ?: configParam.defaultValue).toString()
        is StringConfigParam -> configParam.paramValue ?: configParam.defaultValue
        is IntegerConfigParam -> (configParam.paramValue ?: configParam.defaultValue).toString()
        is DecimalConfigParam -> (configParam.paramValue ?: configParam.defaultValue).stripTrailingZeros().toPlainString()
        is SingleOptionConfigParam -> configParam.paramValue ?: configParam.defaultValue
        is MultipleOptionConfigParam -> (configParam.paramValue ?: configParam.defaultValue)
            .split(",")
            .filter { it.isNotEmpty() }
            .joinToString(", ")

        is StringListConfigParam -> (configParam.paramValue ?: configParam.defaultValue).joinToString(", ")
        is IntegerListConfigParam -> (configParam.paramValue ?: configParam.defaultValue).joinToString(", ")
        is DecimalListConfigParam -> (configParam.paramValue ?: configParam.defaultValue).joinToString(", ")
    }

    /**
     * Copies a pair's key and value into the repository's batch update item and keeps the value
     * type T, so set(items) can pass the whole list in one call.
     */
    private fun <T> toUpdateItem(item: ConfigurationKeyValuePair<T>): UpdateWithKeyItem<T> =
        UpdateWithKeyItem(item.key, item.value)

    /**
     * Gives the short type tag shown in the snapshot. All three list kinds share "list", so the
     * element type does not appear.
     */
    private fun typeLabel(configParam: ConfigParam<*>) = when (configParam) {
        is BooleanConfigParam -> "bool"
        is StringConfigParam -> "string"
        is IntegerConfigParam -> "integer"
        is DecimalConfigParam -> "decimal"
        is SingleOptionConfigParam -> "single_opt"
        is MultipleOptionConfigParam -> "multi_opt"
        is StringListConfigParam -> "list"
        is IntegerListConfigParam -> "list"
        is DecimalListConfigParam -> "list"
    }

    /**
     * Looks the parameter up by key.name with the getter for the key's kind and returns the stored
     * value or the default. The unchecked cast to T holds only if each key kind is declared with
     * the matching T. A multiple-option string is split on commas with empty parts dropped, so
     * "x,y" gives [x, y] and "" gives an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: ConfigurationKey<T>): T =
        when (key) {
            is BooleanConfigurationKey ->
                repository.getBooleanParam(key.name)!!.run { paramValue ?: defaultValue } as T

            is StringConfigurationKey ->
                repository.getStringParam(key.name)!!.run { paramValue ?: defaultValue } as T

            is IntegerConfigurationKey ->
                repository.getIntegerParam(key.name)!!.run { paramValue ?: defaultValue } as T

            is DecimalConfigurationKey ->
                repository.getDecimalParam(key.name)!!.run { paramValue ?: defaultValue } as T

            is SingleOptionConfigurationKey ->
                repository.getSingleOptionParam(key.name)!!.run { paramValue ?: defaultValue } as T

            is MultipleOptionConfigurationKey ->
                repository.getMultipleOptionParam(key.name)!!.run { paramValue ?: defaultValue }
                    .split(",").filter { it.isNotEmpty() } as T

            is StringListConfigurationKey ->
                repository.getStringListParam(key.name)!!.run { paramValue ?: defaultValue } as T

            is IntegerListConfigurationKey ->
                repository.getIntegerListParam(key.name)!!.run { paramValue ?: defaultValue } as T

            is DecimalListConfigurationKey ->
                repository.getDecimalListParam(key.name)!!.run { paramValue ?: defaultValue } as T
        }

    override fun getKey(name: String) = repository.getParam(name)!!.toConfigurationKey()

    override fun getKeys() = repository.getAll().map { it.toConfigurationKey() }

    override fun getSnapshot(): String {
        val params = repository.getAll()
        // An empty repository yields this one-line marker instead of a header with no categories
        // under it.
        if (params.isEmpty()) {
            return "ConfigurationSnapshot [empty]"
        }
        val builder = StringBuilder("ConfigurationSnapshot\n")
        // groupBy keeps categories in the order they first appear, and items keep their repository
        // order inside each category.
        params.groupBy(keySelector = { it.category }, valueTransform = { it })
            .forEach { (category, items) ->
                builder.append("\t$category\n")
                items.forEach { item ->
                    val key = item.paramKey
                    val value = effectiveValueString(item)
                    val type = typeLabel(item)
                    val flag = if (item.isReadOnly) "read-only" else "writable"
                    // Each entry renders like "\t\tkey : 1.5 (decimal, writable)".
                    builder.append("\t\t$key : $value ($type, $flag)\n")
                }
            }
        // trimEnd drops the newline left after the last entry.
        return builder.trimEnd().toString()
    }

    override fun getValues() = repository.getAll().map { it.toKeyValuePair() }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> set(key: ConfigurationKey<T>, value: T) {
        // The check comes before logging and updating, so a read-only key never reaches the
        // repository and the caller gets ReadOnlyConfigurationKeyException instead.
        if (key.isReadOnly) {
            Logger.error("HapiConfigurationManagerImpl - set -> key = ${key.name} is read-only")
            throw ReadOnlyConfigurationKeyException("${key.name}")
        }
        Logger.info("HapiConfigurationManagerImpl - set -> key = ${key.name}, value = $value")
        // Each branch casts value to the type its updater takes. A value whose type does not match
        // the key's kind fails here with a ClassCastException, after the info log has already been
        // written.
        when (key) {
            is StringConfigurationKey -> repository.updateStringParam(key.name, value as String)
            is BooleanConfigurationKey -> repository.updateBooleanParam(key.name, value as Boolean)
            is IntegerConfigurationKey -> repository.updateIntegerParam(key.name, value as BigInteger)
            is DecimalConfigurationKey -> repository.updateDecimalParam(key.name, value as BigDecimal)
            is SingleOptionConfigurationKey -> repository.updateSingleOptionParam(key.name, value as String)
            is MultipleOptionConfigurationKey -> repository.updateMultipleOptionParam(key.name, value as List<String>)
            is StringListConfigurationKey -> repository.updateStringListParam(key.name, value as List<String>)
            is IntegerListConfigurationKey -> repository.updateIntegerListParam(key.name, value as List<BigInteger>)
            is DecimalListConfigurationKey -> repository.updateDecimalListParam(key.name, value as List<BigDecimal>)
        }
    }

    /**
     * The future completes when set returns and completes exceptionally if set throws, for example
     * on a read-only key. It is tied to the scope's lifetime, so cancelling the scope cancels the
     * pending write.
     */
    override fun <T> setAsync(key: ConfigurationKey<T>, value: T): CompletableFuture<Unit> = scope.future { set(key, value) }

    /**
     * The batch setter is wrapped the same way, so one read-only item fails the whole returned
     * future.
     */
    override fun setAsync(items: List<ConfigurationKeyValuePair<*>>): CompletableFuture<Unit> = scope.future { set(items) }

    override suspend fun set(items: List<ConfigurationKeyValuePair<*>>) {
        Logger.info("HapiConfigurationManagerImpl - set -> updating ${items.size} item(s)")
        // The whole list is scanned before anything is written, so a single read-only key rejects
        // the batch and nothing is stored. Only the first read-only key found is logged and named
        // in the exception.
        items.firstOrNull { it.key.isReadOnly }
            ?.let {
                Logger.error("HapiConfigurationManagerImpl - set -> key = ${it.key.name} is read-only")
                throw ReadOnlyConfigurationKeyException("${it.key.name}")
            }
        // All items go to the repository in one updateMultipleItems call, and an empty list still
        // makes the call.
        repository.updateMultipleItems(items.map { toUpdateItem(it) })
    }
}

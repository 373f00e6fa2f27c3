/*
 * Declares a store of typed configuration parameters. Callers replace the whole set with
 * setConfigParams, read entries generically or through one getter per parameter kind, and change
 * values through one update function per kind or a batch form. Reads are plain functions, while
 * loadConfig and every update are suspend functions that must be called from a coroutine. The
 * @Throws annotations add the two configuration exceptions to the Java signatures, so Java callers
 * can catch them as checked exceptions.
 */
package com.braberix.api.shared.repo.repo

import com.braberix.api.shared.configuration.ConfigurationKeyNotFoundException
import com.braberix.api.shared.configuration.WrongKeyTypeException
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

import java.math.BigDecimal
import java.math.BigInteger

interface ParamConfigRepository {

    /**
     * The star projection lets one list mix parameters of any value type, such as strings,
     * numbers, booleans and lists.
     */
    fun setConfigParams(params: List<ConfigParam<*>>)

    /**
     * Returns the untyped ConfigParam<*> and declares only the missing-key exception, while the
     * typed getters below also declare WrongKeyTypeException.
     */
    @Throws(ConfigurationKeyNotFoundException::class)
    fun getParam(key: String): ConfigParam<*>?

    fun getAll(): List<ConfigParam<*>>

    /**
     * Each typed getter pairs a key with one ConfigParam subclass and declares both exceptions,
     * yet still returns a nullable result, so callers must handle null as well as the thrown
     * cases.
     */
    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getStringParam(key: String): StringConfigParam?

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getIntegerParam(key: String): IntegerConfigParam?

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getDecimalParam(key: String): DecimalConfigParam?

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getBooleanParam(key: String): BooleanConfigParam?

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getSingleOptionParam(key: String): SingleOptionConfigParam?

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getMultipleOptionParam(key: String): MultipleOptionConfigParam?

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getStringListParam(key: String): StringListConfigParam?

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getIntegerListParam(key: String): IntegerListConfigParam?

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    fun getDecimalListParam(key: String): DecimalListConfigParam?

    suspend fun loadConfig()

    /**
     * Scalar updates take a non-null value, while the multiple-option and list updates below
     * accept a null list.
     */
    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateStringParam(key: String, value: String)

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateIntegerParam(key: String, value: BigInteger)

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateBooleanParam(key: String, value: Boolean)

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateSingleOptionParam(key: String, value: String)

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateMultipleOptionParam(key: String, value: List<String>?)

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateStringListParam(key: String, value: List<String>?)

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateIntegerListParam(key: String, value: List<BigInteger>?)

    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateDecimalListParam(key: String, value: List<BigDecimal>?)

    /**
     * Each batch item carries a typed ConfigurationKey with its value; unlike the single-key
     * updates, this declares no exceptions to Java callers.
     */
    suspend fun updateMultipleItems(items: List<UpdateWithKeyItem<*>>)

    /**
     * Takes a non-null BigDecimal, like the other scalar updates, even though it is declared after
     * the batch form.
     */
    @Throws(ConfigurationKeyNotFoundException::class, WrongKeyTypeException::class)
    suspend fun updateDecimalParam(key: String, value: BigDecimal)

}

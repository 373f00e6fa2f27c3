/*
 * Keeps the device's parameter configuration in ParamConfigurationStorage and serves it through
 * typed getters that first check the stored ParamType. loadConfig fetches the remote template and
 * the remote values, merges them through buildParam, and reloads storage only when either version
 * differs. Every update method checks the key locally, sends the new value as text through
 * patchConfig tagged with the stored config version, then calls loadConfig, so storage and
 * listener notifications follow the server's answer. setConfigParams replaces stored params
 * directly and tracks its own first call. Listeners receive only params that are new or whose
 * value changed, and nothing on a first load.
 */
package com.braberix.api.shared.repo.repo

import com.braberix.api.shared.Logger
import com.braberix.api.shared.configuration.BooleanConfigurationKey
import com.braberix.api.shared.configuration.ConfigurationKeyNotFoundException
import com.braberix.api.shared.configuration.ConfigurationKeyType
import com.braberix.api.shared.configuration.ConfigurationNotReadyException
import com.braberix.api.shared.configuration.DecimalConfigurationKey
import com.braberix.api.shared.configuration.DecimalListConfigurationKey
import com.braberix.api.shared.configuration.IntegerConfigurationKey
import com.braberix.api.shared.configuration.IntegerListConfigurationKey
import com.braberix.api.shared.configuration.MultipleOptionConfigurationKey
import com.braberix.api.shared.configuration.ParamConfigUpdatesListener
import com.braberix.api.shared.configuration.SingleOptionConfigurationKey
import com.braberix.api.shared.configuration.StringConfigurationKey
import com.braberix.api.shared.configuration.StringListConfigurationKey
import com.braberix.api.shared.configuration.WrongKeyTypeException
import com.braberix.api.shared.configurations.BooleanConfigParam
import com.braberix.api.shared.configurations.ConfigParam
import com.braberix.api.shared.configurations.ConfigParamOption
import com.braberix.api.shared.configurations.DecimalConfigParam
import com.braberix.api.shared.configurations.DecimalListConfigParam
import com.braberix.api.shared.configurations.IntegerConfigParam
import com.braberix.api.shared.configurations.IntegerListConfigParam
import com.braberix.api.shared.configurations.MultipleOptionConfigParam
import com.braberix.api.shared.configurations.ParamType
import com.braberix.api.shared.configurations.SingleOptionConfigParam
import com.braberix.api.shared.configurations.StringConfigParam
import com.braberix.api.shared.configurations.StringListConfigParam
import com.braberix.api.shared.networking.cloudapi.ConfigWebservice
import com.braberix.api.shared.networking.cloudapi.models.UpdateConfigParamsDto
import com.braberix.api.shared.networking.okhttp.tms.DeviceProvider
import com.braberix.api.shared.networking.okhttp.tms.TMSTenantProvider
import com.braberix.api.shared.networking.tms.TmsListItemType
import com.braberix.api.shared.networking.tms.TmsParamType
import com.braberix.api.shared.networking.tms.TmsTemplateParam
import com.braberix.api.shared.networking.tms.TmsTemplateWebservice
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.BigInteger

class ParamConfigRepositoryImpl(
    private val storage: ParamConfigurationStorage,
    private val listener: ParamConfigUpdatesListener,
    private val templateWebservice: TmsTemplateWebservice,
    private val configWebservice: ConfigWebservice,
    private val tenantProvider: TMSTenantProvider,
    private val deviceProvider: DeviceProvider,
    private val computationDispatcher: CoroutineDispatcher,
) : ParamConfigRepository {

    /**
     * Set only by setConfigParams, so the first setConfigParams call never notifies; loadConfig
     * ignores this flag and uses the stored template version to detect its own first load.
     */
    private var initialized = false

    override fun getAll(): List<ConfigParam<*>> = storage.getAll()

    /**
     * Like the other single-type getters, the type check runs before storage is read: an unknown
     * key throws ConfigurationKeyNotFoundException and a key of another type throws
     * WrongKeyTypeException.
     */
    override fun getBooleanParam(key: String): BooleanConfigParam {
        checkTypeOrThrow(key, ParamType.BOOLEAN)
        return storage.getBoolean(key)!!
    }

    /**
     * ParamType.LIST covers string, integer and decimal lists, so the type check passes for any
     * list key; if the key holds another kind of list, getDecimalList gives null and
     * ConfigurationKeyNotFoundException is thrown.
     */
    override fun getDecimalListParam(key: String): DecimalListConfigParam {
        checkTypeOrThrow(key, ParamType.LIST)
        return storage.getDecimalList(key) ?: throw ConfigurationKeyNotFoundException(key)
    }

    override fun getDecimalParam(key: String): DecimalConfigParam {
        checkTypeOrThrow(key, ParamType.DECIMAL)
        return storage.getDecimal(key)!!
    }

    override fun getIntegerListParam(key: String): IntegerListConfigParam {
        checkTypeOrThrow(key, ParamType.LIST)
        return storage.getIntegerList(key) ?: throw ConfigurationKeyNotFoundException(key)
    }

    override fun getIntegerParam(key: String): IntegerConfigParam {
        checkTypeOrThrow(key, ParamType.INTEGER)
        return storage.getInteger(key)!!
    }

    override fun getMultipleOptionParam(key: String): MultipleOptionConfigParam {
        checkTypeOrThrow(key, ParamType.MULTIPLE_OPTION)
        return storage.getMultipleOption(key)!!
    }

    override fun getParam(key: String): ConfigParam<*> {
        val type = storage.getType(key) ?: throw ConfigurationKeyNotFoundException(key)
        return when (type) {
            ParamType.STRING -> storage.getString(key)
            ParamType.BOOLEAN -> storage.getBoolean(key)
            ParamType.INTEGER -> storage.getInteger(key)
            ParamType.DECIMAL -> storage.getDecimal(key)
            ParamType.SINGLE_OPTION -> storage.getSingleOption(key)
            ParamType.MULTIPLE_OPTION -> storage.getMultipleOption(key)
            // List keys are tried as a string list, then an integer list, then a decimal list; the
            // first non-null result wins, and null from every lookup ends in
            // ConfigurationKeyNotFoundException.
            ParamType.LIST -> storage.getStringList(key)
                ?: storage.getIntegerList(key)
                ?: storage.getDecimalList(key)
        } ?: throw ConfigurationKeyNotFoundException(key)
    }

    override fun getSingleOptionParam(key: String): SingleOptionConfigParam {
        checkTypeOrThrow(key, ParamType.SINGLE_OPTION)
        return storage.getSingleOption(key)!!
    }

    override fun getStringListParam(key: String): StringListConfigParam {
        checkTypeOrThrow(key, ParamType.LIST)
        return storage.getStringList(key) ?: throw ConfigurationKeyNotFoundException(key)
    }

    override fun getStringParam(key: String): StringConfigParam {
        checkTypeOrThrow(key, ParamType.STRING)
        return storage.getString(key)!!
    }

    override suspend fun loadConfig() {
        Logger.info("ParamConfigRepositoryImpl - loadConfig -> fetching template and config")
        // Template and config values are fetched concurrently
        val (templateResponse, configResponse) = coroutineScope {
            val templateDeferred = async {
                templateWebservice.getDeviceTemplate(
                    tenantProvider.partnerIdAlpha,
                    tenantProvider.merchantIdAlpha,
                    deviceProvider.deviceTypeName,
                    deviceProvider.serialNumber,
                )
            }
            val configDeferred = async {
                configWebservice.getConfig(
                    tenantProvider.partnerIdAlpha,
                    tenantProvider.merchantIdAlpha,
                    deviceProvider.deviceTypeName,
                    deviceProvider.serialNumber,
                )
            }
            // Both requests are awaited inside coroutineScope, so a failure in either cancels the
            // other and is rethrown from loadConfig before storage is touched.
            templateDeferred.await() to configDeferred.await()
        }
        val templateVersion = templateResponse.version
        val effectiveVersionRaw = configResponse.effectiveVersion
        // Both versions must match to skip the reload; for example, the same template version with
        // a newer effective version still reloads. The skip path still calls the listener, but
        // with an empty list.
        if (templateVersion == storage.templateVersion && effectiveVersionRaw == storage.paramValuesVersion) {
            Logger.info("ParamConfigRepositoryImpl - loadConfig -> versions unchanged, notifying listeners")
            listener.onConfigParamsUpdated(emptyList())
            return
        }
        withContext(computationDispatcher) {
            // A null stored template version marks the first load, which fills storage without
            // notifying the listener.
            val isFirstLoad = storage.templateVersion == null
            // Captured before storage.load replaces the params, so it holds the previous set for
            // the change comparison below.
            val previousParams = storage.getAll()
            // If the config response repeats a key, associateBy keeps the last entry. Template
            // params with no entry here are built with a null remote value.
            val valuesByKey = configResponse.params.associateBy { it.paramKey }
            // The template decides which params exist: values for keys absent from the template
            // are dropped, and params that buildParam rejects are skipped.
            val allParams = templateResponse.params.mapNotNull { templateParam ->
                buildParam(templateParam, valuesByKey[templateParam.paramKey]?.value)
            }
            Logger.info("ParamConfigRepositoryImpl - loadConfig -> ${allParams.size} params loaded")
            // The template version and the config response's version go to load; the effective
            // version is stored separately, and it is what the skip check above compares.
            storage.load(allParams, templateVersion, configResponse.version)
            storage.setParamValuesVersion(effectiveVersionRaw)
            if (!isFirstLoad) {
                val previousByKey = previousParams.associateBy { it.paramKey }
                // A param counts as changed if it is new or its value differs, e.g. a previous
                // value of 5 and a new value of 6. Params that vanished from the template are not
                // reported.
                val changed = allParams.filter { param ->
                    val previous = previousByKey[param.paramKey]
                    previous == null || param.paramValue != previous.paramValue
                }
                Logger.info("ParamConfigRepositoryImpl - loadConfig -> ${changed.size} param(s) changed")
                listener.onConfigParamsUpdated(changed)
            }
        }
    }

    override fun setConfigParams(params: List<ConfigParam<*>>) {
        val isFirstLoad = !initialized
        val currentParams = storage.getAll()
        // Each incoming param is matched to the current one by key with a linear search, so the
        // cost grows with the product of both list sizes.
        val changed = params.filter { param ->
            val current = currentParams.firstOrNull { it.paramKey == param.paramKey }
            current == null || param.paramValue != current.paramValue
        }
        Logger.info("ParamConfigRepositoryImpl - setConfigParams -> ${params.size} params, ${changed.size} changed")
        storage.setAll(params)
        initialized = true
        // Notification is skipped on the first call and when nothing changed; unlike loadConfig,
        // this path never sends an empty list.
        if (!isFirstLoad && changed.isNotEmpty()) {
            listener.onConfigParamsUpdated(changed)
        }
    }

    /**
     * Like every single-key update, the local type check runs first, so a bad key fails before any
     * request. The value is sent as text via patchConfig, then loadConfig refreshes storage and
     * notifies listeners of what the server actually changed.
     */
    override suspend fun updateBooleanParam(key: String, value: Boolean) {
        Logger.info("ParamConfigRepositoryImpl - updateBooleanParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.BOOLEAN)
        patchConfig(listOf(com.braberix.api.shared.networking.cloudapi.models.ConfigParam(key, value.toString())))
        loadConfig()
    }

    override suspend fun updateDecimalListParam(key: String, value: List<BigDecimal>?) {
        Logger.info("ParamConfigRepositoryImpl - updateDecimalListParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.LIST)
        // Each decimal is written with toPlainString, so [1E+2, 0.5] is sent as "100,0.5" rather
        // than in scientific notation, matching how buildParam splits and parses list tokens.
        patchConfig(
            listOf(
                com.braberix.api.shared.networking.cloudapi.models.ConfigParam(
                    key,
                    value.orEmpty().joinToString(separator = ",") { it.toPlainString() },
                )
            )
        )
        loadConfig()
    }

    override suspend fun updateDecimalParam(key: String, value: BigDecimal) {
        Logger.info("ParamConfigRepositoryImpl - updateDecimalParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.DECIMAL)
        // toPlainString keeps a value such as 1E+3 as "1000".
        patchConfig(listOf(com.braberix.api.shared.networking.cloudapi.models.ConfigParam(key, value.toPlainString())))
        loadConfig()
    }

    override suspend fun updateIntegerListParam(key: String, value: List<BigInteger>?) {
        Logger.info("ParamConfigRepositoryImpl - updateIntegerListParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.LIST)
        // BigInteger.toString gives plain decimal digits, e.g. [1, 20] becomes "1,20".
        patchConfig(listOf(com.braberix.api.shared.networking.cloudapi.models.ConfigParam(key, value.orEmpty().joinToString(","))))
        loadConfig()
    }

    override suspend fun updateIntegerParam(key: String, value: BigInteger) {
        Logger.info("ParamConfigRepositoryImpl - updateIntegerParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.INTEGER)
        patchConfig(listOf(com.braberix.api.shared.networking.cloudapi.models.ConfigParam(key, value.toString())))
        loadConfig()
    }

    /**
     * Unlike the single-key updates, there is no stored-type check here. The conversion follows
     * each key's class, and an item whose value does not match its key's class fails the cast with
     * ClassCastException before any request is sent.
     */
    override suspend fun updateMultipleItems(items: List<UpdateWithKeyItem<*>>) {
        Logger.info("ParamConfigRepositoryImpl - updateMultipleItems -> updating ${items.size} item(s)")
        val params = items.map { item ->
            val paramValue = when (val key = item.key) {
                is StringConfigurationKey -> item.item as String
                is BooleanConfigurationKey -> (item.item as Boolean).toString()
                is IntegerConfigurationKey -> (item.item as BigInteger).toString()
                is DecimalConfigurationKey -> (item.item as BigDecimal).toPlainString()
                is SingleOptionConfigurationKey -> item.item as String
                is MultipleOptionConfigurationKey -> (item.item as List<*>).joinToString(",")
                is StringListConfigurationKey -> (item.item as List<*>).joinToString(",")
                is IntegerListConfigurationKey -> (item.item as List<*>).joinToString(",")
                is DecimalListConfigurationKey -> (item.item as List<*>).joinToString(",") {
                    (it as BigDecimal).toPlainString()
                }
            }
            // Uses the key's name as the remote param key, so all items go out in one patch
            // followed by one reload.
            com.braberix.api.shared.networking.cloudapi.models.ConfigParam(item.key.name, paramValue)
        }
        patchConfig(params)
        loadConfig()
    }

    override suspend fun updateMultipleOptionParam(key: String, value: List<String>?) {
        Logger.info("ParamConfigRepositoryImpl - updateMultipleOptionParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.MULTIPLE_OPTION)
        // Selected option keys are joined with commas; an empty list sends an empty string.
        patchConfig(listOf(com.braberix.api.shared.networking.cloudapi.models.ConfigParam(key, value.orEmpty().joinToString(","))))
        loadConfig()
    }

    override suspend fun updateSingleOptionParam(key: String, value: String) {
        Logger.info("ParamConfigRepositoryImpl - updateSingleOptionParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.SINGLE_OPTION)
        // Single-option and string values are sent unchanged.
        patchConfig(listOf(com.braberix.api.shared.networking.cloudapi.models.ConfigParam(key, value)))
        loadConfig()
    }

    override suspend fun updateStringListParam(key: String, value: List<String>?) {
        Logger.info("ParamConfigRepositoryImpl - updateStringListParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.LIST)
        // Values are joined with commas as sent. buildParam later splits on commas and drops empty
        // tokens, so an element containing a comma comes back as two elements and an empty element
        // disappears.
        patchConfig(listOf(com.braberix.api.shared.networking.cloudapi.models.ConfigParam(key, value.orEmpty().joinToString(","))))
        loadConfig()
    }

    override suspend fun updateStringParam(key: String, value: String) {
        Logger.info("ParamConfigRepositoryImpl - updateStringParam -> key = $key, value = $value")
        checkTypeOrThrow(key, ParamType.STRING)
        patchConfig(listOf(com.braberix.api.shared.networking.cloudapi.models.ConfigParam(key, value)))
        loadConfig()
    }

    /**
     * Sends the stored config version along with the changes; when none is stored yet, it throws
     * ConfigurationNotReadyException without calling the server.
     */
    private suspend fun patchConfig(params: List<com.braberix.api.shared.networking.cloudapi.models.ConfigParam>) {
        Logger.info("ParamConfigRepositoryImpl - patchConfig -> sending ${params.size} param(s) to remote")
        val currentVersion = storage.configVersion
            ?: throw ConfigurationNotReadyException()
        configWebservice.updateConfig(
            tenantProvider.partnerIdAlpha,
            tenantProvider.merchantIdAlpha,
            deviceProvider.deviceTypeName,
            deviceProvider.serialNumber,
            UpdateConfigParamsDto(currentVersion, params),
        )
    }

    /**
     * Shared precondition for the typed getters and updates: an unknown key gives
     * ConfigurationKeyNotFoundException, and a mismatch reports the key's actual type, not the
     * expected one.
     */
    private fun checkTypeOrThrow(key: String, expectedType: ParamType) {
        val actualType = storage.getType(key) ?: throw ConfigurationKeyNotFoundException(key)
        if (actualType != expectedType) throw WrongKeyTypeException(actualType.toConfigurationKeyType())
    }

    /**
     * One-to-one mapping from storage types to the public key type carried by
     * WrongKeyTypeException.
     */
    private fun ParamType.toConfigurationKeyType(): ConfigurationKeyType = when (this) {
        ParamType.STRING -> ConfigurationKeyType.STRING
        ParamType.BOOLEAN -> ConfigurationKeyType.BOOLEAN
        ParamType.INTEGER -> ConfigurationKeyType.INTEGER
        ParamType.DECIMAL -> ConfigurationKeyType.DECIMAL
        ParamType.SINGLE_OPTION -> ConfigurationKeyType.SINGLE_OPTION
        ParamType.MULTIPLE_OPTION -> ConfigurationKeyType.MULTIPLE_OPTION
        ParamType.LIST -> ConfigurationKeyType.LIST
    }

    /**
     * Builds the right [ConfigParam] subclass for [template], resolving its value from [remoteValue].
     * Returns null for unsupported param types (which are logged) and for list params without a list item.
     */
    private fun buildParam(template: TmsTemplateParam, remoteValue: String?): ConfigParam<*>? {
        // Options are converted for every param, but only the single- and multiple-option params
        // use them.
        val options = template.options.map { ConfigParamOption(value = it.optionKey, label = it.optionLabel) }
        return when (template.paramType) {
            // toBooleanStrictOrNull accepts only exactly "true" or "false", so "TRUE" or "1" gives
            // a null value.
            TmsParamType.BOOLEAN -> BooleanConfigParam(
                template.paramKey,
                remoteValue?.toBooleanStrictOrNull(),
                template.label,
                template.category,
                false,
                template.description,
                template.isReadOnly,
                template.dependsOnParamKey,
                template.dependsOnParamValue,
            )

            // Image params are stored as string params that hold the remote text as it is.
            TmsParamType.STRING, TmsParamType.IMAGE -> StringConfigParam(
                template.paramKey,
                remoteValue,
                template.label,
                template.category,
                "",
                template.description,
                template.isReadOnly,
                template.dependsOnParamKey,
                template.dependsOnParamValue,
            )

            // Unparseable values or limits become null rather than failing; for example, a remote
            // value of "12a" gives a null value, and a missing maxValue gives no max.
            TmsParamType.INTEGER -> IntegerConfigParam(
                template.paramKey,
                remoteValue?.toBigIntegerOrNull(),
                template.label,
                template.category,
                BigInteger.ZERO,
                template.description,
                template.isReadOnly,
                template.dependsOnParamKey,
                template.dependsOnParamValue,
                min = template.minValue?.toBigIntegerOrNull(),
                max = template.maxValue?.toBigIntegerOrNull(),
            )

            // Decimals get the same lenient parsing: "3.50" keeps its scale as BigDecimal 3.50,
            // and "abc" gives null.
            TmsParamType.DECIMAL -> DecimalConfigParam(
                template.paramKey,
                remoteValue?.toBigDecimalOrNull(),
                template.label,
                template.category,
                BigDecimal.ZERO,
                template.description,
                template.isReadOnly,
                template.dependsOnParamKey,
                template.dependsOnParamValue,
                min = template.minValue?.toBigDecimalOrNull(),
                max = template.maxValue?.toBigDecimalOrNull(),
            )

            // The remote value is kept as raw text and is not checked against the options here.
            TmsParamType.SINGLE_OPTION -> SingleOptionConfigParam(
                template.paramKey,
                remoteValue,
                template.label,
                template.category,
                "",
                template.description,
                template.isReadOnly,
                template.dependsOnParamKey,
                template.dependsOnParamValue,
                options = options,
            )

            // Multiple selections stay as one comma-joined string, in the same form
            // updateMultipleOptionParam sends them.
            TmsParamType.MULTIPLE_OPTION -> MultipleOptionConfigParam(
                template.paramKey,
                remoteValue,
                template.label,
                template.category,
                "",
                template.description,
                template.isReadOnly,
                template.dependsOnParamKey,
                template.dependsOnParamValue,
                options = options,
            )

            TmsParamType.LIST -> {
                // A list template without a list item description is dropped entirely from the
                // loaded set.
                val listItem = template.listItem ?: return null
                // Null remote text keeps a null value, while "" gives an empty list; "a,,b" gives
                // [a, b] because empty tokens are filtered out.
                val tokens = remoteValue?.split(",")?.filter { it.isNotEmpty() }
                when (listItem.type) {
                    TmsListItemType.STRING -> StringListConfigParam(
                        template.paramKey,
                        tokens,
                        template.label,
                        template.category,
                        emptyList(),
                        template.description,
                        template.isReadOnly,
                        template.dependsOnParamKey,
                        template.dependsOnParamValue,
                        template.reference,
                        listItem.minLength,
                        listItem.maxLength,
                        listItem.pattern,
                    )

                    // Tokens that do not parse are silently dropped, e.g. "1,x,3" gives [1, 3];
                    // the same holds for decimal lists.
                    TmsListItemType.INTEGER -> IntegerListConfigParam(
                        template.paramKey,
                        tokens?.mapNotNull { it.toBigIntegerOrNull() },
                        template.label,
                        template.category,
                        emptyList(),
                        template.description,
                        template.isReadOnly,
                        template.dependsOnParamKey,
                        template.dependsOnParamValue,
                        template.reference,
                        listItem.min?.toBigIntegerOrNull(),
                        listItem.max?.toBigIntegerOrNull(),
                    )

                    TmsListItemType.DECIMAL -> DecimalListConfigParam(
                        template.paramKey,
                        tokens?.mapNotNull { it.toBigDecimalOrNull() },
                        template.label,
                        template.category,
                        emptyList(),
                        template.description,
                        template.isReadOnly,
                        template.dependsOnParamKey,
                        template.dependsOnParamValue,
                        template.reference,
                        listItem.min?.toBigDecimalOrNull(),
                        listItem.max?.toBigDecimalOrNull(),
                    )
                }
            }

            // Unknown types return null, so loadConfig's mapNotNull leaves them out of storage.
            TmsParamType.UNKNOWN -> {
                Logger.info("ParamConfigRepositoryImpl - buildParam -> dropping param '${template.paramKey}' of unsupported type")
                null
            }
        }
    }
}

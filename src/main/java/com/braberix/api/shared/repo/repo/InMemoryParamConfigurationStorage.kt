/*
 * Holds configuration parameters in memory as one map per concrete parameter class, plus a
 * key-to-type index covering every loaded key. load and setAll rebuild all maps from a complete
 * list through populate, and load also records the template and config versions. update replaces a
 * single entry, but only for a key already in the index. getAll walks the index to reassemble the
 * parameters, while each typed getter reads its own map directly. Every write assigns a new
 * immutable map rather than mutating an existing one.
 */
package com.braberix.api.shared.repo.repo

import com.braberix.api.shared.Logger
import com.braberix.api.shared.configuration.ConfigurationKeyNotFoundException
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

/**
 * In-memory implementation of [ParamConfigurationStorage].
 */
class InMemoryParamConfigurationStorage : ParamConfigurationStorage {

    /**
     * The master list of known keys: update checks membership here, and getAll iterates it. Only
     * populate reassigns it, so update never adds keys or changes a key's recorded type.
     */
    private var keyToType: Map<String, ParamType> = emptyMap()

    /**
     * Each typed map holds the params that are instances of its class, keyed by paramKey and
     * rebuilt by populate.
     */
    private var stringParams: Map<String, StringConfigParam> = emptyMap()
    private var booleanParams: Map<String, BooleanConfigParam> = emptyMap()
    private var integerParams: Map<String, IntegerConfigParam> = emptyMap()
    private var decimalParams: Map<String, DecimalConfigParam> = emptyMap()
    private var singleOptionParams: Map<String, SingleOptionConfigParam> = emptyMap()
    private var multipleOptionParams: Map<String, MultipleOptionConfigParam> = emptyMap()
    private var stringListParams: Map<String, StringListConfigParam> = emptyMap()
    private var integerListParams: Map<String, IntegerListConfigParam> = emptyMap()
    private var decimalListParams: Map<String, DecimalListConfigParam> = emptyMap()

    override var templateVersion: String? = null
        private set

    override var configVersion: String? = null
        private set

    /**
     * Changed only through setParamValuesVersion, so load and setAll leave it as it was.
     */
    override var paramValuesVersion: String? = null
        private set

    override fun load(
        params: List<ConfigParam<*>>,
        templateVersion: String,
        configVersion: String,
    ) {
        Logger.info("InMemoryParamConfigurationStorage - load -> ${params.size} params, templateVersion = $templateVersion, configVersion = $configVersion")
        // The maps are rebuilt before the versions are recorded, so the versions are assigned only
        // after populate returns normally.
        populate(params)
        this.templateVersion = templateVersion
        this.configVersion = configVersion
    }

    override fun setAll(params: List<ConfigParam<*>>) {
        Logger.info("InMemoryParamConfigurationStorage - setAll -> ${params.size} params")
        // Replaces every param and key, like load, but keeps templateVersion and configVersion.
        populate(params)
    }

    override fun setParamValuesVersion(version: String?) {
        paramValuesVersion = version
    }

    /**
     * The order follows keyToType, which associate builds in the order of the list last passed to
     * populate. A key whose typed map has no entry is dropped by mapNotNull.
     */
    override fun getAll(): List<ConfigParam<*>> =
        keyToType.keys.mapNotNull { key ->
            when (keyToType[key]) {
                ParamType.STRING -> stringParams[key]
                ParamType.BOOLEAN -> booleanParams[key]
                ParamType.INTEGER -> integerParams[key]
                ParamType.DECIMAL -> decimalParams[key]
                ParamType.SINGLE_OPTION -> singleOptionParams[key]
                ParamType.MULTIPLE_OPTION -> multipleOptionParams[key]
                // LIST covers three maps, tried as string, then integer, then decimal, and the
                // first hit wins.
                ParamType.LIST -> stringListParams[key]
                    ?: integerListParams[key]
                    ?: decimalListParams[key]
                // Needed because the map lookup is nullable, but keys come from the same map, so
                // this branch yields nothing in practice.
                null -> null
            }
        }

    /**
     * Returns the internal index itself. Because populate assigns a fresh map, a caller holding an
     * earlier result keeps that older snapshot.
     */
    override val keys: Map<String, ParamType>
        get() = keyToType

    override fun getType(key: String): ParamType? = keyToType[key]

    override fun getString(key: String): StringConfigParam? = stringParams[key]

    override fun getBoolean(key: String): BooleanConfigParam? = booleanParams[key]

    override fun getInteger(key: String): IntegerConfigParam? = integerParams[key]

    override fun getDecimal(key: String): DecimalConfigParam? = decimalParams[key]

    override fun getSingleOption(key: String): SingleOptionConfigParam? = singleOptionParams[key]

    override fun getMultipleOption(key: String): MultipleOptionConfigParam? = multipleOptionParams[key]

    override fun getStringList(key: String): StringListConfigParam? = stringListParams[key]

    override fun getIntegerList(key: String): IntegerListConfigParam? = integerListParams[key]

    override fun getDecimalList(key: String): DecimalListConfigParam? = decimalListParams[key]

    override fun update(param: ConfigParam<*>) {
        // The lazy message block throws ConfigurationKeyNotFoundException itself, so an unknown
        // key raises that exception instead of IllegalArgumentException.
        require(keyToType.containsKey(param.paramKey)) {
            throw ConfigurationKeyNotFoundException(param.paramKey)
        }
        Logger.info("InMemoryParamConfigurationStorage - update -> key = ${param.paramKey}")
        // Branches use is-checks in order, so an instance of a subclass goes to the first listed
        // class it matches. A param matching no branch is not stored.
        when (param) {
            is StringConfigParam -> stringParams = stringParams + (param.paramKey to param)
            is BooleanConfigParam -> booleanParams = booleanParams + (param.paramKey to param)
            is IntegerConfigParam -> integerParams = integerParams + (param.paramKey to param)
            is DecimalConfigParam -> decimalParams = decimalParams + (param.paramKey to param)
            is SingleOptionConfigParam -> singleOptionParams = singleOptionParams + (param.paramKey to param)
            is MultipleOptionConfigParam -> multipleOptionParams = multipleOptionParams + (param.paramKey to param)
            is StringListConfigParam -> stringListParams = stringListParams + (param.paramKey to param)
            is IntegerListConfigParam -> integerListParams = integerListParams + (param.paramKey to param)
            is DecimalListConfigParam -> decimalListParams = decimalListParams + (param.paramKey to param)
        }
    }

    private fun populate(params: List<ConfigParam<*>>) {
        // associate keeps the last value for a duplicate key. For example, if the list holds a
        // STRING param "a" followed by a BOOLEAN param "a", keyToType maps "a" to BOOLEAN and
        // getAll returns only the boolean one, yet getString("a") still finds the string one.
        keyToType = params.associate { it.paramKey to it.paramType }
        stringParams = params.filterIsInstance<StringConfigParam>().associateBy { it.paramKey }
        booleanParams = params.filterIsInstance<BooleanConfigParam>().associateBy { it.paramKey }
        integerParams = params.filterIsInstance<IntegerConfigParam>().associateBy { it.paramKey }
        decimalParams = params.filterIsInstance<DecimalConfigParam>().associateBy { it.paramKey }
        singleOptionParams = params.filterIsInstance<SingleOptionConfigParam>().associateBy { it.paramKey }
        multipleOptionParams = params.filterIsInstance<MultipleOptionConfigParam>().associateBy { it.paramKey }
        stringListParams = params.filterIsInstance<StringListConfigParam>().associateBy { it.paramKey }
        integerListParams = params.filterIsInstance<IntegerListConfigParam>().associateBy { it.paramKey }
        decimalListParams = params.filterIsInstance<DecimalListConfigParam>().associateBy { it.paramKey }
    }
}

/*
 * Told which configuration parameters changed after new parameter values were stored.
 */
package com.braberix.api.shared.configuration

import com.braberix.api.shared.configurations.ConfigParam

interface ParamConfigUpdatesListener {
    fun onConfigParamsUpdated(updatedParams: List<ConfigParam<*>>)
}

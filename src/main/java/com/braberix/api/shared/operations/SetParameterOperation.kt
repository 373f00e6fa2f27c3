/*
 * Sets one device parameter, and data builds a fresh XML payload from param and value on every
 * read.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.DeviceParameter
import com.braberix.api.shared.Parser

class SetParameterOperation(val param: DeviceParameter, val value: String): OperationWithoutParameters() {
    val data: String
        get() {
            // The map has one entry keyed by the parameter's tag, and mapToXML receives "set"
            // followed by the parameter's name together with that map.
            val map = HashMap<String, String>()

            map[param.tag] = value
            return Parser.mapToXML("set${param.name}", map)
        }

    override val type: Operations
        get() = Operations.setParameter
}

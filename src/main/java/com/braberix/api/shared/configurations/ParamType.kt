/*
 * Labels which kind of value each configuration parameter class carries.
 */
package com.braberix.api.shared.configurations

enum class ParamType {
    BOOLEAN, STRING, INTEGER, DECIMAL, SINGLE_OPTION, MULTIPLE_OPTION, LIST
}

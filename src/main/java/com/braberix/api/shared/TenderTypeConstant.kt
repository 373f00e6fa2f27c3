/*
 * Holds the default text shown when no tender type is set.
 */
package com.braberix.api.shared

object TenderTypeConstant {
    const val NOT_SET_DEFAULT_VALUE = "Not set"
}

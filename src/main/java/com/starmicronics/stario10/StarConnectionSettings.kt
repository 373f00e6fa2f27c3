/*
 * Holds one connection's interface type, identifier and auto-switch flag as an immutable value.
 * Equality, hashing and the readable string all use those same three fields.
 */
package com.starmicronics.stario10

import androidx.annotation.Keep

class StarConnectionSettings(val interfaceType: InterfaceType, val identifier: String = "FirstFoundDevice__DefinedByStar", val autoSwitchInterface: Boolean = true) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StarConnectionSettings) return false

        if (this.interfaceType != other.interfaceType) {
            return false
        }
        if (this.identifier != other.identifier) {
            return false
        }
        if (this.autoSwitchInterface != other.autoSwitchInterface) {
            return false
        }

        return true
    }

    /**
     * Hashes the same fields equals compares, so equal settings hash alike. Each step multiplies
     * by 31 and adds the next field; the flag adds 1 for true and 0 for false.
     */
    override fun hashCode(): Int {
        var ret = interfaceType.hashCode()
        ret = 31 * ret + identifier.hashCode()
        ret = 31 * ret + if (autoSwitchInterface) 1 else 0

        return ret
    }

    override fun toString(): String {
        return "interfaceType : ${this.interfaceType}, identifier : ${this.identifier}, autoSwitchInterface : ${this.autoSwitchInterface}"
    }

    @Keep
    companion object {}
}

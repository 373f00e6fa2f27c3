/*
 * Plain holder for ticket header and footer text, both printed by toString.
 */
package com.braberix.api.shared.networking.crapi.model

class TicketConfig {

    var footer: String? = null
    var header: String? = null
    override fun toString(): String {
        return "TicketConfig [footer = " + footer + ", header = " + header + "]"
    }
}

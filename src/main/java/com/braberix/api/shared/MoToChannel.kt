/*
 * Selects between the two MoTo channels, MO and TO.
 */
package com.braberix.api.shared

enum class MoToChannel {
    MO,
    TO
}

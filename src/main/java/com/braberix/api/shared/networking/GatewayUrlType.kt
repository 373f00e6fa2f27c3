/*
 * Which gateway address of a host block to use: the financial (main or secondary) or the
 * maintenance (main or secondary) one.
 */
package com.braberix.api.shared.networking

enum class GatewayUrlType {
    PRIMARY,
    SECONDARY,
    MAINTENANCE_PRIMARY,
    MAINTENANCE_SECONDARY
}

/*
 * Holds one platform's token status string, the value DeliveryTokenStore publishes on each change.
 */
package app.delivery.token

import com.fensaren.data.delivery.common.constant.Platform

data class DeliveryToken(val platform: Platform, val tokenStatus: String)

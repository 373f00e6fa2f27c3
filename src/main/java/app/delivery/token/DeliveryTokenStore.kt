/*
 * Keeps the last known token status for each Platform and publishes every change as a
 * DeliveryToken on tokenFlow. Only the exact string "valid" counts as valid; invalidate writes
 * "invalid" through the same path.
 */
package app.delivery.token

import com.fensaren.data.delivery.common.constant.Platform
import kotlinx.coroutines.flow.MutableStateFlow

object DeliveryTokenStore {

    private val tokens = mutableMapOf<Platform,String>()

    val tokenFlow = MutableStateFlow(DeliveryToken(Platform.default, "invalid"))

    fun setStatus(platform: Platform, status: String) {
        // Writing a status equal to the stored one does nothing, so tokenFlow emits only on real
        // transitions.
        if (tokens[platform] != status) {
            tokens[platform] = status
            tokenFlow.value = DeliveryToken(platform, status)
        }
    }

    fun isValid(platform: Platform): Boolean {
        return tokens[platform] == "valid"
    }

    fun invalidate(platform: Platform) {
        setStatus(platform, "invalid")
    }
}

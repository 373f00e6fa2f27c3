/*
 * Keeps the token status in a StateFlow that starts valid; invalidating it also cancels
 * shared-client calls.
 */
package app.di4

import kotlinx.coroutines.flow.MutableStateFlow

object TokenStateHolder {

    val tokenState: MutableStateFlow<TokenEvent> = MutableStateFlow(TokenEvent("token_valid"))

    fun isTokenValid(): Boolean = tokenState.value.event == "token_valid"

    fun invalidateToken() {
        ApiClients.cancelAllRequests()
        // TokenEvent is not a data class, so each new instance is unequal and emits even when the
        // string is unchanged.
        tokenState.value = TokenEvent("token_invalid")
    }

    fun validateToken() {
        tokenState.value = TokenEvent("token_valid")
    }
}

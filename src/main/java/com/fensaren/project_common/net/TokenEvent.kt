/*
 * Carries the token state string that TokenManager publishes through its state flow.
 */
package com.fensaren.project_common.net

class TokenEvent(val event: String)   // "token_valid" | "token_invalid"

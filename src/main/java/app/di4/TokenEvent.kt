/*
 * Wraps an event string; TokenStateHolder uses "token_valid" and "token_invalid".
 */
package app.di4

class TokenEvent(val event: String)

/*
 * Points in the card flow, from card reading through PIN to signature.
 */
package com.braberix.api.shared

public enum class TransactionUiElapse {
    BeforeCardReading, AfterCardReading, BeforePinAuthentication, AfterPinAuthentication, BeforeSignature, AfterSignature
}

package com.braberix.utils.crypto

/**
 * Thrown when the crypto library fails to initialize or is not in the expected state.
 */
class CryptoInitializationException(s: String): Exception(s)

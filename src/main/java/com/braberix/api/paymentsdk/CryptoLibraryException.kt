/*
 * The crypto library could not be initialised, so the SDK cannot encipher card data.
 */
package com.braberix.api.paymentsdk

class CryptoLibraryException(message: String?) : Exception(message)

/*
 * A request was not sent because the device has no network connection.
 */
package com.braberix.api.shared.exceptions

class NetworkNotAvailableException : Exception("Network not available")

/*
 * Sealed outcome type: Success carries the data, Error carries an exception.
 */
package com.braberix.api.shared

/**
 * Wraps response from an operation
 */
sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

}

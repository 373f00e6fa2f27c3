package com.braberix.api.paymentsdk.entities.errors

/**
 * Represents an exception that occurs during an upload.
 *
 * @property message The detail message string of this exception.
 */
public class UploadException(message: String? = "") : Exception(message)

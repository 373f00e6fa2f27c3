package com.braberix.api.cloud.infrastructure.aws.exceptions

/**
 * The device shadow could not be read or is not idle, so the terminal cannot take cloud operations.
 */
class OutOfServiceException : Exception("Cloud service is out of service")

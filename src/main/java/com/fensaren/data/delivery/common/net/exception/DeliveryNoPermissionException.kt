package com.fensaren.data.delivery.common.net.exception

/**
 * Runtime exception with no message or cause of its own, identified only by its type.
 */
class DeliveryNoPermissionException : RuntimeException()

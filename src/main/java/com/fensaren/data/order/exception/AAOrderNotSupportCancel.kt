/*
 * An unchecked exception with no message, cause or fields, so callers can tell it apart only by
 * its type.
 */
package com.fensaren.data.order.exception

class AAOrderNotSupportCancel : RuntimeException()

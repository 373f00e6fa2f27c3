/*
 * Unchecked exception with no message or cause; callers match its type.
 */
package com.fensaren.data.crm.exception

class RepeatTagErrorException : RuntimeException()

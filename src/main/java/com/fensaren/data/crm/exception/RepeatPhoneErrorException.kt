/*
 * Unchecked exception without message or cause, recognized by class alone.
 */
package com.fensaren.data.crm.exception

class RepeatPhoneErrorException : RuntimeException()

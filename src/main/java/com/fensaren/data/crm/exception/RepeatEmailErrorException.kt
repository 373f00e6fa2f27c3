/*
 * Unchecked exception with no message or cause; identified by type.
 */
package com.fensaren.data.crm.exception

class RepeatEmailErrorException : RuntimeException()

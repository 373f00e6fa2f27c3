/*
 * Unchecked exception with no message or cause, so callers need not declare it.
 */
package com.fensaren.data.table.exception

class GeneratedCodeLimitException: RuntimeException()

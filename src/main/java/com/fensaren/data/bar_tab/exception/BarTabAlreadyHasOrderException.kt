/*
 * Unchecked error with no message or cause, identified only by its type.
 */
package com.fensaren.data.bar_tab.exception

class BarTabAlreadyHasOrderException : RuntimeException()

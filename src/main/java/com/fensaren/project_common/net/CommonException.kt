/*
 * Base for the Common* exceptions; the text lives in msg, and the RuntimeException message stays
 * null.
 */
package com.fensaren.project_common.net

open class CommonException(open val msg: String?): RuntimeException()

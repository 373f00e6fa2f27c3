/*
 * CommonException subtype for API failures; msg defaults to an empty string.
 */
package com.fensaren.project_common.net

class CommonApiException(override val msg: String? = ""): CommonException(msg)

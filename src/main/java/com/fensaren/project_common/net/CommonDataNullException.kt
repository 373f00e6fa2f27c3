/*
 * CommonException subtype for missing response data; msg defaults to empty.
 */
package com.fensaren.project_common.net

class CommonDataNullException(override val msg: String? = ""): CommonException(msg)

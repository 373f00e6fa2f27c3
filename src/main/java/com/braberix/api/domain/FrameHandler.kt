/*
 * Single handle() step that Java callers also see as throwing IOException.
 */
package com.braberix.api.domain

import java.io.IOException

interface FrameHandler {
    @Throws(IOException::class)
    fun handle()
}

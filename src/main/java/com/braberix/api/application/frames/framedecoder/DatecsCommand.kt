/*
 * One action run for a decoded frame, reporting its outcome as a Boolean.
 */
package com.braberix.api.application.frames.framedecoder

interface DatecsCommand {
    fun execute(): Boolean
}

/*
 * Declares one callback method that receives a CustomData value to resume with.
 */
package com.braberix.api.shared

interface CustomDataCallback {
    fun resume(customData: CustomData)
}
